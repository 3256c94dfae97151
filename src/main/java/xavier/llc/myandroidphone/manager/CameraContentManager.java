/*
 * Groups the photos stored under a path prefix by width and height, counting them and summing
 * their sizes. It queries MediaStore's external images with a LIKE prefix filter, newest first. A
 * new PhotoCategoryInfo built for each row serves as the map key that finds its group, so grouping
 * rests on how that class defines equality. Groups are returned in the order they are first seen.
 */
package xavier.llc.myandroidphone.manager;

import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;

import xavier.llc.myandroidphone.application.MyAndroidApplication;
import xavier.llc.myandroidphone.model.PhotoCategoryInfo;
import xavier.llc.myandroidphone.util.AppUtil;

public class CameraContentManager {

    private static Throwable pendingThrowable = null;

    /** Compute on scanning the corresponding path, and retrieve
     * number and total size of photos for each width and height.
     * */
    public static ArrayList<PhotoCategoryInfo> getAggregatedPhotoInfo(String path) {
        HashMap<PhotoCategoryInfo, PhotoCategoryInfo> hashMapperPhotoCategoryInfoList = new HashMap<PhotoCategoryInfo, PhotoCategoryInfo>();

        String filterClause = MediaStore.Images.Media.DATA + " LIKE ? ";
        String sortOrderClause = MediaStore.Images.Media.DATE_TAKEN + " DESC ";
        // The trailing % makes this a prefix match; any % or _ inside the path also acts as a LIKE
        // wildcard.
        String[] filterClauseArgs = new String[] { path + "%" };

        ArrayList<PhotoCategoryInfo> totalPhotoCategoryInfoList = new ArrayList<PhotoCategoryInfo>();

        int width ;
        int height ;
        long photoLastAccessed ;
        int fileSize;

        Cursor photoCursor = null;

        try {
            photoCursor = MyAndroidApplication.getAppContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, filterClause, filterClauseArgs, sortOrderClause);

            if(photoCursor == null || (!photoCursor.moveToFirst())) {
                AppUtil.closeCursor(photoCursor);
                try {
                    AppUtil.closeCursor(photoCursor);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            final int sizeIndex = photoCursor.getColumnIndex(MediaStore.Images.Media.SIZE);
            final int takenOnIndex = photoCursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
            final int widthIndex = photoCursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
            final int heightIndex = photoCursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);

            do {
                // A row that fails to read is skipped and the scan moves on to the next row.
                try {
                    width = photoCursor.getInt(widthIndex);
                    height = photoCursor.getInt(heightIndex);
                    fileSize = photoCursor.getInt(sizeIndex);

                    PhotoCategoryInfo photoCategoryInfo = new PhotoCategoryInfo(width, height);

                    PhotoCategoryInfo existingPhotoCategoryInfo = hashMapperPhotoCategoryInfoList.get(photoCategoryInfo);

                    // Each group's first row is its newest photo because of the sort order, so
                    // lastPhotoTakenOn holds the latest date taken for that size.
                    if (existingPhotoCategoryInfo == null) {
                        photoLastAccessed = photoCursor.getLong(takenOnIndex);
                        photoCategoryInfo.setLastPhotoTakenOn(photoLastAccessed);

                        hashMapperPhotoCategoryInfoList.put(photoCategoryInfo, photoCategoryInfo);
                        totalPhotoCategoryInfoList.add(photoCategoryInfo);
                        existingPhotoCategoryInfo = photoCategoryInfo;
                    }

                    // Runs for new and existing groups alike. Example: three 1080x1920 photos of
                    // 100, 200 and 300 bytes give one group with count 3 and total size 600.
                    existingPhotoCategoryInfo.increasePhotoCount();
                    existingPhotoCategoryInfo.increaseTotalSize(fileSize);
                } catch (Exception e) {
                    // skip this row
                } catch (Throwable throwable) {
                    AppUtil.closeCursor(photoCursor);
                }

            } while (photoCursor.moveToNext());

            AppUtil.closeCursor(photoCursor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return totalPhotoCategoryInfoList;
    }
}
