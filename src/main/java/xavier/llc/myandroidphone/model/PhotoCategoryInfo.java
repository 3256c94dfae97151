package xavier.llc.myandroidphone.model;

/**
 * The photos of one width and height: how many there are and their total size. Equal (as a map
 * key) by width and height; ordered by photo count.
 */
public class PhotoCategoryInfo implements Comparable<PhotoCategoryInfo> {

    private final int photoWidth;
    private final int photoHeight;
    private int countOfPhotos;
    private long totalSizeOfPhotos;
    private long lastPhotoTakenOn;

    public PhotoCategoryInfo(int photoWidth, int photoHeight) {
        this.photoWidth = photoWidth;
        this.photoHeight = photoHeight;
    }

    public int getPhotoWidth() {
        return photoWidth;
    }

    public int getPhotoHeight() {
        return photoHeight;
    }

    public int getCountOfPhotos() {
        return countOfPhotos;
    }

    public void setLastPhotoTakenOn(long lastPhotoTakenOn) {
        this.lastPhotoTakenOn = lastPhotoTakenOn;
    }

    public void increasePhotoCount() {
        countOfPhotos++;
    }

    public void increaseTotalSize(long size) {
        totalSizeOfPhotos += size;
    }

    /**
     * Average file size in bytes, 0 when the category holds no photo.
     */
    public long getAverageSizePhoto() {
        return (countOfPhotos > 0) ? totalSizeOfPhotos / countOfPhotos : 0;
    }

    public float getResolutionInPixels() {
        // The cast comes before the multiply, so large sizes cannot overflow int.
        return (float) photoWidth * photoHeight;
    }

    public float getResolutionInMegaPixels() {
        // e.g. 4000x3000 is 12,000,000 pixels, which gives 12.0 megapixels.
        return getResolutionInPixels() / 1000000f;
    }

    /**
     * e.g. "4000x3000"
     */
    public String getResolutionInWidthAndHeight() {
        return photoWidth + "x" + photoHeight;
    }

    @Override
    public int compareTo(PhotoCategoryInfo another) {
        // Ordering uses the count alone while equals uses width and height, so two sizes with
        // equal counts compare as 0.
        return Integer.compare(countOfPhotos, another.countOfPhotos);
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof PhotoCategoryInfo)) {
            return false;
        }
        PhotoCategoryInfo another = (PhotoCategoryInfo) object;
        return photoWidth == another.photoWidth && photoHeight == another.photoHeight;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal keys hash alike; e.g. 4000x3000 gives
        // 31 * 4000 + 3000 = 127000.
        return 31 * photoWidth + photoHeight;
    }
}
