/*
 * Puts an audio item bundled in the app's assets to use as a system default sound, as a contact's
 * ringtone, or as a shared file. saveRingtone places a copy of the asset in the app's external
 * Ringtones folder, copying only when no non-empty copy exists, then calls applyRingtone.
 * applyRingtone finds or inserts the file's MediaStore row and then sets it as a default, writes
 * it into a contact, shares it, or only reports. Outcomes go to resultLiveData as the type code,
 * or 4444 on failure. values, file and ringUri are overwritten by each call, so overlapping saves
 * share them.
 */
package app.audio;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.model.Audio;
import app.model.AudioMultiItem;

import g.a.f0;
import g.a.p0;
import g.a.y;

import i.p.q;

import j.f.j.a.h_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class RingtoneSaver {
    /**
     * Reused for both the MediaStore insert and the contact update, and cleared before each use.
     */
    public ContentValues values;
    public Context context;
    public ContentResolver resolver;
    /**
     * Target copy for the current save; set by saveRingtone and read by the copy task.
     */
    public File file;
    public String ringtonesDir;
    /**
     * Set by applyRingtone from the MediaStore row it finds or inserts.
     */
    public Uri ringUri;
    /**
     * Last URI built by shareFile for a file share.
     */
    public Uri contentUri;
    /**
     * Receives type codes and 4444 failures; Page2Fragment observes it.
     */
    public q<Integer> resultLiveData;

    /**
     * Works out the copy location, then either applies an existing non-empty copy at once or
     * copies the asset first inside CopyRingtoneTask.
     */
    public final void saveRingtone(AudioMultiItem item, int type, Uri contactUri) {
        Context context = this.context;
        String title = null;
        File externalFilesDir;
        String absolutePath;
        // Uses the app-specific external Ringtones folder. With no context or no available
        // storage, the method returns without posting any result.
        if (context != null && (externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_RINGTONES)) != null) {
            absolutePath = externalFilesDir.getAbsolutePath();
        } else {
            absolutePath = null;
        }
        this.ringtonesDir = absolutePath;
        if (absolutePath == null) {
            return;
        }

        String dir = this.ringtonesDir;
        Audio audio;
        String path;
        String fileName;
        if (item != null && (audio = item.audio) != null && (path = audio.path) != null) {
            // Keeps the part after the last slash, or the whole path when there is none:
            // "tones/bell.mp3" gives "bell.mp3".
            fileName = kotlin.text.StringsKt.substringAfterLast(path, "/", path);
        } else {
            fileName = null;
        }

        if ((this.file = new File(dir, fileName)).exists()) {
            File existing = this.file;
            if (existing == null) {
                j.h.b.d.f("file");
                throw null;
            }
            // A zero-length copy counts as missing and is copied again.
            if (existing.length() > 0L) {
                File target = this.file;
                if (target == null) {
                    j.h.b.d.f("file");
                    throw null;
                }
                String targetPath = target.getAbsolutePath();
                if (item != null) {
                    Audio itemAudio = item.audio;
                    if (itemAudio != null) {
                        title = itemAudio.title;
                    }
                }
                this.applyRingtone(targetPath, title, type, contactUri);
                return;
            }
        }

        // Copies the bundled asset into the ringtones folder in the background, then applies it.
        final class CopyRingtoneTask extends h_2 implements j.h.a.c_2<y, j.f.d<? super j.d>, Object> {
            /**
             * Coroutine scope set through e and read at the start of g.
             */
            public Object scope;

            public CopyRingtoneTask(j.f.d<?> completion) {
                super(2, completion);
            }

            /**
             * Task body: opens the asset named by the item's path, streams it into file, then
             * applies the copy using the item's title.
             */
            @Override
            public final Object g(Object result) {
                c.d.b.b.a.V(result);
                y coroutineScope = (y) this.scope;
                try {
                    Audio assetAudio;
                    String assetPath;
                    Context appContext;
                    Resources resources;
                    AssetManager assets;
                    InputStream stream;
                    if (item != null && (assetAudio = item.audio) != null && (assetPath = assetAudio.path) != null
                            && (appContext = RingtoneSaver.this.context) != null
                            && (resources = appContext.getResources()) != null
                            && (assets = resources.getAssets()) != null) {
                        stream = assets.open(assetPath);
                    } else {
                        stream = null;
                    }

                    File target = RingtoneSaver.this.file;
                    if (target == null) {
                        j.h.b.d.f("file");
                        throw null;
                    }
                    FileOutputStream outputStream = new FileOutputStream(target);
                    // Both streams close even when a read or write fails.
                    try {
                        // Copies in 1024-byte chunks. read returns -1 at the end of the stream,
                        // and each write uses the count actually read, so the last partial chunk
                        // is not padded.
                        byte[] buffer = new byte[1024];
                        int count = buffer.length;
                        while (stream == null || (count = stream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, count);
                        }
                        outputStream.flush();
                    } finally {
                        outputStream.close();
                        stream.close();
                    }

                    File copied = RingtoneSaver.this.file;
                    if (copied == null) {
                        j.h.b.d.f("file");
                        throw null;
                    }
                    String copiedPath = copied.getAbsolutePath();
                    Audio copiedAudio;
                    String copiedTitle;
                    if (item != null && (copiedAudio = item.audio) != null) {
                        copiedTitle = copiedAudio.title;
                    } else {
                        copiedTitle = null;
                    }
                    // Applying only after both streams are closed means MediaStore is pointed at
                    // the complete file.
                    RingtoneSaver.this.applyRingtone(copiedPath, copiedTitle, type, contactUri);
                    c.d.b.b.a.c(coroutineScope, null, 1);
                } catch (IOException e) {
                    // A failed copy is reported as 4444, and its partial file goes, so that the
                    // next save copies the asset again.
                    e.printStackTrace();
                    RingtoneSaver.this.file.delete();
                    RingtoneSaver.this.resultLiveData.g(4444);
                    c.d.b.b.a.c(coroutineScope, null, 1);
                }
                return j.d.a;
            }

            /**
             * Builds a fresh task bound to value through e and runs its body at once with the unit
             * value.
             */
            @Override
            public final Object c(Object value, Object completion) {
                CopyRingtoneTask task = (CopyRingtoneTask) (Object) e(value, (j.f.d<?>) completion);
                j.d unit = j.d.a;
                task.g(unit);
                return unit;
            }

            /**
             * Each call makes a new task, so scope belongs to one run only.
             */
            @Override
            public final j.f.d<j.d> e(Object value, j.f.d<?> completion) {
                j.h.b.d.d(completion, "completion");
                CopyRingtoneTask task = new CopyRingtoneTask(completion);
                task.scope = value;
                return (j.f.d<j.d>) (j.f.d) task;
            }
        }
        c.d.b.b.a.C(p0.e, f0.b_3, null, new CopyRingtoneTask(null), 2, null);
    }

    public final void shareFile(String path) {
        Intent intent = new Intent("android.intent.action.SEND");
        ComponentName name = null;
        if (path != null && path.length() > 2) {
            if (Build.VERSION.SDK_INT >= 24) {
                Context context = this.context;
                if (context != null) {
                    String authority = context.getPackageName() + ".fileprovider";
                    File file = new File(path);
                    // The authority, for example "<package>.fileprovider", must match a provider
                    // declared in the manifest.
                    Uri uri = FileProvider.getUriForFile(context, authority, file);
                    j.h.b.d.c(uri, "FileProvider.getUriForFi\u2026ileprovider\", File(path))");
                    this.contentUri = uri;
                }

                intent.setFlags(1);
                intent.addFlags(2);
            } else {
                // 268435456 is FLAG_ACTIVITY_NEW_TASK, which starting an activity from a
                // non-activity context requires.
                intent.setFlags(268435456);
                Uri uri = Uri.parse("file://" + path);
                j.h.b.d.c(uri, "Uri.parse(\"file://$path\")");
                this.contentUri = uri;
            }

            Uri uri = this.contentUri;
            if (uri == null) {
                j.h.b.d.f("contentUri");
                throw null;
            }
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.setType("audio/*");
        } else {
            intent.addFlags(268435456);
            intent.setType("text/plain");
            StringBuilder builder = (new StringBuilder()).append("https://play.google.com/store/apps/details?id=");
            Context context = this.context;
            j.h.b.d.c(intent.putExtra("android.intent.extra.TEXT", builder.append(context != null ? context.getPackageName() : null).toString()), "shareIntent.putExtra(EXT\u2026${context?.packageName}\")");
        }

        Context context = this.context;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                name = intent.resolveActivity(packageManager);
            }
        }
        if (name != null) {
            Context current = this.context;
            if (current != null) {
                // The chooser also gets NEW_TASK because context need not be an activity.
                current.startActivity(Intent.createChooser(intent, "Share").addFlags(268435456));
            }
        }

    }

    /**
     * type selects the action: 1111 only reports, 3333 shares path, 22 writes the row into the
     * custom_ringtone column of contactUri, and any other value is passed to RingtoneManager as
     * the default type to replace. Every path except sharing posts type to resultLiveData, and any
     * exception posts 4444.
     */
    public final void applyRingtone(String path, String title, int type, Uri contactUri) {
        Uri mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        try {
            if (type == 1111) {
                this.resultLiveData.g(type);
                return;
            }
            if (type == 3333) {
                this.shareFile(path);
                return;
            }

            Cursor cursor = null;
            ContentResolver resolver = this.resolver;
            if (resolver != null) {
                // Looks for an existing MediaStore row with this exact file path, so repeated
                // saves of one file reuse its row.
                cursor = resolver.query(mediaUri, null, "_data=?", new String[]{path}, null);
            }

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Column 0 of the unprojected row is read as its id and appended to the media URI;
                // for example, id 42 gives the media URI ending in /42.
                Uri found = ContentUris.withAppendedId(mediaUri, cursor.getLong(0));
                j.h.b.d.c(found, "ContentUris.withAppendedId(uri, cursor.getLong(0))");
                this.ringUri = found;
                cursor.close();
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                // With no row found, a new one is inserted holding only the file path and title.
                this.values.clear();
                this.values.put("_data", path);
                this.values.put("title", title);
                resolver = this.resolver;
                Uri inserted;
                if (resolver != null) {
                    inserted = resolver.insert(mediaUri, this.values);
                } else {
                    inserted = null;
                }

                j.h.b.d.b(inserted);
                this.ringUri = inserted;
            }

            if (type == 22) {
                this.values.clear();
                Uri ringtoneUri = this.ringUri;
                if (ringtoneUri == null) {
                    j.h.b.d.f("ringUri");
                    throw null;
                }
                // The contact stores the ringtone URI as a string.
                this.values.put("custom_ringtone", ringtoneUri.toString());

                if (contactUri != null) {
                    resolver = this.resolver;
                    if (resolver != null) {
                        resolver.update(contactUri, this.values, null, null);
                    }
                }

                this.resultLiveData.g(type);
                return;
            }

            Context context = this.context;
            Uri ringtoneUri = this.ringUri;
            if (ringtoneUri == null) {
                j.h.b.d.f("ringUri");
                throw null;
            }
            // Without the system write-settings grant this call fails with an exception, which is
            // reported as 4444.
            RingtoneManager.setActualDefaultRingtoneUri(context, type, ringtoneUri);
            this.resultLiveData.g(type);
        } catch (Exception e) {
            this.resultLiveData.g(4444);
            e.printStackTrace();
        }
    }

    /**
     * Takes the resolver from context once; values and resultLiveData are created here and last as
     * long as this saver.
     */
    public RingtoneSaver(Context context, PlayerHelper playerHelper) {
        j.h.b.d.d(context, "context");
        this.values = new ContentValues();
        this.resultLiveData = new q<>();
        this.context = context;
        this.resolver = context.getContentResolver();
    }
}
