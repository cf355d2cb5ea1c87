/*
 * Audio subtype whose nine-argument constructor applies the same default mask as Audio before
 * calling the eight-argument super constructor. The no-argument form passes 255, so every string
 * is empty and every number zero.
 */
package app.model;

public final class DefaultAudio extends Audio{

    public DefaultAudio() {
        this(null, null, 0, 0, 0, null,null,0,255);
    }

    public DefaultAudio(String id, String title, int position, int length, long dataAdded, String path, String type, int status, int i) {
        super(((i & 1) != 0) ? "" : id,
                ((i & 2) != 0) ? "" : title,
                ((i & 4) != 0) ? 0 : position,
                ((i & 8) != 0) ? 0 : length,
                ((i & 16) != 0) ? 0 : dataAdded,
                ((i & 32) != 0) ? "" : path,
                (i & 64) == 0 ? null : "",
                ((i & 128) == 0) ? status : 0);
    }
}
