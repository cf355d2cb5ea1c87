/*
 * Pairs an Audio with a row type number that getItemType returns, so a multi-type list adapter can
 * pick a layout per item.
 */
package app.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class AudioMultiItem implements MultiItemEntity {


    public int itemType;

    public Audio audio;

    @Override
    public int getItemType(){
        return this.itemType;
    }
    public AudioMultiItem(int itemType, Audio audio) {
        this.itemType = itemType;
        this.audio = audio;
    }
}
