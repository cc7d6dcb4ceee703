package com.allevia.support;

/**
 * One ringtone row. Two items are equal when they name the same file, whatever their favorite
 * flag, so a stored favorite matches its list item.
 */
public class RingtoneItem {

    private final int fileId;
    private final String fileName;
    /** The full duration shown in the row. */
    private final String fileDescription;
    private boolean favorite;

    public RingtoneItem(int fileId, String fileName, String fileDescription) {
        this.fileId = fileId;
        this.fileName = fileName;
        this.fileDescription = fileDescription;
    }

    public int getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileDescription() {
        return fileDescription;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RingtoneItem && ((RingtoneItem) other).fileId == fileId;
    }

    @Override
    public int hashCode() {
        return fileId;
    }
}
