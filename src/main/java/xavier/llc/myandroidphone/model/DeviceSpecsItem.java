package xavier.llc.myandroidphone.model;

/**
 * One entry of the feature menu: its title, icon and the item type that picks the feature.
 */
public class DeviceSpecsItem {

    private String displayText;
    /**
     * Drawable resource id; stays 0 until set, and 0 is never a valid Android resource id.
     */
    private int drawableId;
    /**
     * The code the menu switches on to open a feature.
     */
    private int itemType;

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
