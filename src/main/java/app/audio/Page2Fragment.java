/*
 * Drives a playback page for one ringtone item. It inflates page2_fragment, wires a seek bar and
 * eight image views to listeners that hold this fragment, and observes the player and saver
 * LiveData exposed by an activity-scoped AudioViewModel. Saving starts in requestStorageAccess,
 * which chains permission requests through PermissionHelper, may open a contact picker, and hands
 * the item to RingtoneSaver; the saver reports back through resultLiveData. onActivityCreated must
 * run first so that viewModel, playerModel, saver and permissionHelper are set, and ringtone must
 * be set before requestStorageAccess does anything.
 */
package app.audio;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.lifecycle.LiveData;

import app.model.AudioMultiItem;
import app.ui.AudioViewModel;
import app.ui.PermissionHelper;

import com.MivoNix.Toplatestfreeringtone.R;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import unnamed.AudioControlObserver;
import unnamed.ControlClickListener;
import unnamed.PlayerStateObserver;

public final class Page2Fragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Maps a boxed view id to the View found for it; stays null until the first findCachedViewById
     * call.
     */
    public HashMap viewCache;
    /**
     * An already assigned model is kept; otherwise onActivityCreated gets one from the activity's
     * ViewModelProvider, so it is shared by everything using that activity's store.
     */
    public AudioViewModel viewModel;
    /**
     * SeekBarListener reads this field directly to reach the MediaPlayer.
     */
    public PlayerHelper playerModel;
    public RingtoneSaver saver;
    public PermissionHelper permissionHelper;

    public boolean initialized;
    /**
     * The item to save or share. requestStorageAccess returns without doing anything while it is
     * null, and saves use whatever it holds when the grant or pick result arrives.
     */
    public AudioMultiItem ringtone;

    /**
     * Request code for the contact picker started in requestStorageAccess; onActivityResult only treats a result
     * as a picked contact when its code matches this one.
     */
    public int pickRequestCode = 8989;

    /**
     * Formats a time as two-digit minutes and seconds.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    // Looks a view up in the fragment's root view once and caches it by id.
    public View findCachedViewById(int id) {
        // The cache is created on first lookup, and onDestroyView empties it whenever the view hierarchy goes
        // away.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A miss, including an earlier lookup that found nothing, falls through to a fresh
        // findViewById.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            // Before onCreateView or after the view is gone there is no root to search, so the
            // caller gets null and nothing is cached.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            AudioViewModel model = this.viewModel;
            if (model == null) {
                // Fetches or creates the view model from the activity's store under the default key.
                model = new ViewModelProvider(activity).get(AudioViewModel.class);
            }

            this.viewModel = model;
            // playerModel, saver and permissionHelper all come from the model, so each stays null
            // if there is no model.
            this.playerModel = model != null ? model.getPlayer() : null;
            AudioViewModel current = this.viewModel;
            this.saver = current != null ? current.getRepository() : null;
            current = this.viewModel;
            this.permissionHelper = current != null ? current.getPermissionHelper() : null;
            PlayerHelper player = this.playerModel;
            if (player != null) {
                LiveData currentItem = player.currentItemData;
                if (currentItem != null) {
                    // Each stream is observed with this fragment as lifecycle owner, so updates
                    // arrive only while it is at least started and the observers are dropped when
                    // it is destroyed; the first constructor argument differs per stream.
                    currentItem.observe(this, new PlayerStateObserver<>(0, this));
                }
            }

            player = this.playerModel;
            if (player != null) {
                LiveData stopped = player.stoppedData;
                if (stopped != null) {
                    stopped.observe(this, new PlayerStateObserver<>(1, this));
                }
            }

            player = this.playerModel;
            if (player != null) {
                LiveData position = player.positionData;
                if (position != null) {
                    position.observe(this, new AudioControlObserver<>(0, this));
                }
            }

            // initialized is cleared here, before the saver's results are observed.
            this.initialized = false;
            RingtoneSaver currentSaver = this.saver;
            if (currentSaver != null) {
                LiveData result = currentSaver.resultLiveData;
                if (result != null) {
                    // Save outcomes posted by RingtoneSaver, a type code or 4444 on failure, reach
                    // this observer.
                    result.observe(this, new AudioControlObserver<>(1, this));
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache drops the views of the destroyed hierarchy; without it, a recreated
        // view would be served stale instances.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Runs after onCreateView, so findCachedViewById can reach the inflated root. The seek bar
        // gets a SeekBarListener and each of the eight image views a ControlClickListener with its
        // own index from 0 to 7.
        j.h.b.d.d(view, "view");
        ((AppCompatSeekBar) findCachedViewById(R.id.play_seek)).setOnSeekBarChangeListener(new SeekBarListener(this));
        ((AppCompatImageView) findCachedViewById(R.id.r)).setOnClickListener(new ControlClickListener(0, this));
        ((AppCompatImageView) findCachedViewById(R.id.n)).setOnClickListener(new ControlClickListener(1, this));
        ((AppCompatImageView) findCachedViewById(R.id.c)).setOnClickListener(new ControlClickListener(2, this));
        ((AppCompatImageView) findCachedViewById(R.id.a)).setOnClickListener(new ControlClickListener(3, this));
        ((AppCompatImageView) findCachedViewById(R.id.privous)).setOnClickListener(new ControlClickListener(4, this));
        ((AppCompatImageView) findCachedViewById(R.id.next)).setOnClickListener(new ControlClickListener(5, this));
        ((AppCompatImageView) findCachedViewById(R.id.play)).setOnClickListener(new ControlClickListener(6, this));
        ((AppCompatImageView) findCachedViewById(R.id.play_back)).setOnClickListener(new ControlClickListener(7, this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        j.h.b.d.d(permissions, "permissions");
        j.h.b.d.d(grantResults, "grantResults");
        // Forwards the framework's permission results so the helper can reach the listener
        // registered through requestPermission.
        PermissionHelper helper = this.permissionHelper;
        if (helper != null) {
            helper.handleRequestResult(requestCode, permissions, grantResults, this);
        }

    }

    /**
     * Codes 1111 and 3333 skip permissions and call shareFile(null), which shares a store link to
     * the app. Any other code first asks for WRITE_EXTERNAL_STORAGE. Once that is granted, code 22
     * asks for WRITE_CONTACTS and opens the contact picker, and other codes request the
     * write-settings action and then save with the code the helper reports.
     */
    public final void requestStorageAccess(int requestCode) {
        if (this.ringtone != null) {
            // For example, requestStorageAccess(3333) shares text and never calls saveRingtone.
            if (requestCode != 1111 && requestCode != 3333) {
                PermissionHelper helper = this.permissionHelper;
                if (helper != null) {
                    helper.requestPermission(this, requestCode, "android.permission.WRITE_EXTERNAL_STORAGE", new PermissionHelper.PermissionResultListener() {
                        @Override
                        public void onGranted(String[] permissions, int code) {
                            j.h.b.d.d(permissions, "permissions");
                            Page2Fragment fragment;
                            PermissionHelper nextHelper;
                            PermissionHelper.PermissionResultListener listener;
                            String permission;
                            // requestCode is captured from the outer call, not taken from the code
                            // passed to this callback.
                            if (requestCode == 22) {
                                fragment = Page2Fragment.this;
                                nextHelper = fragment.permissionHelper;
                                if (nextHelper == null) {
                                    return;
                                }
                                listener = new PermissionHelper.PermissionResultListener() {
                                    @Override
                                    public void onGranted(String[] permissions, int code) {
                                        j.h.b.d.d(permissions, "permissions");
                                        // Launches only if some app resolves the contacts picker;
                                        // otherwise the request ends silently. The picked contact
                                        // comes back through onActivityResult with pickRequestCode.
                                        Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
                                        Activity activity = Page2Fragment.this.getActivity();
                                        PackageManager packageManager;
                                        ComponentName name;
                                        if (activity != null && (packageManager = activity.getPackageManager()) != null) {
                                            name = intent.resolveActivity(packageManager);
                                        } else {
                                            name = null;
                                        }
                                        if (name != null) {
                                            Page2Fragment owner = Page2Fragment.this;
                                            owner.startActivityForResult(intent, owner.pickRequestCode);
                                        }

                                    }
                                };
                                // The contact path needs WRITE_CONTACTS because RingtoneSaver
                                // later updates the picked contact's row.
                                permission = "android.permission.WRITE_CONTACTS";
                            } else {
                                fragment = Page2Fragment.this;
                                nextHelper = fragment.permissionHelper;
                                if (nextHelper == null) {
                                    return;
                                }
                                listener = new PermissionHelper.PermissionResultListener() {
                                    @Override
                                    public void onGranted(String[] permissions, int code) {
                                        j.h.b.d.d(permissions, "permissions");
                                        // Shows the p2_wait overlay (0 is View.VISIBLE) while the
                                        // save runs.
                                        RelativeLayout waitLayout = (RelativeLayout) Page2Fragment.this.findCachedViewById(R.id.p2_wait);
                                        j.h.b.d.c(waitLayout, "p2_wait");
                                        waitLayout.setVisibility(0);
                                        Page2Fragment owner = Page2Fragment.this;
                                        RingtoneSaver currentSaver = owner.saver;
                                        if (currentSaver != null) {
                                            // The code handed to this callback becomes the
                                            // ringtone type, and no contact URI is passed.
                                            currentSaver.saveRingtone(owner.ringtone, code, null);
                                        }

                                    }
                                };
                                permission = "android.settings.action.MANAGE_WRITE_SETTINGS";
                            }
                            // The second request is issued with the same requestCode as the first.
                            nextHelper.requestPermission(fragment, requestCode, permission, listener);
                        }
                    });
                }

            } else {
                RingtoneSaver currentSaver = this.saver;
                if (currentSaver != null) {
                    currentSaver.shareFile(null);
                }

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        PermissionHelper helper = this.permissionHelper;
        if (helper != null) {
            // resumeAfterSettings sees every result code, including the picker's, before the pick
            // check below.
            helper.resumeAfterSettings(this, requestCode);
        }

        // Only a picker result that carries an intent is handled; anything else falls through.
        if (requestCode == this.pickRequestCode && intent != null) {
            Uri data = intent.getData();
            // Only the display name is projected. Its value is never read: the query just confirms
            // that the picked contact row exists.
            String[] projection = new String[]{"display_name"};
            Cursor cursor = null;

            if (data != null) {
                try {
                    Activity activity = this.getActivity();
                    if (activity != null) {
                        ContentResolver resolver = activity.getContentResolver();
                        if (resolver != null) {
                            cursor = resolver.query(data, projection, null, null, null);
                        }
                    }
                } catch (Exception e) {
                    // A failed query leaves cursor null, so the save below is skipped.
                    e.printStackTrace();
                }
            }

            // With a matching contact, the overlay shows and the ringtone is saved with type 22
            // and the contact URI, which applyRingtone uses to set that contact's custom ringtone.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                RelativeLayout waitLayout = (RelativeLayout) this.findCachedViewById(R.id.p2_wait);
                j.h.b.d.c(waitLayout, "p2_wait");
                waitLayout.setVisibility(0);
                RingtoneSaver currentSaver = this.saver;
                if (currentSaver != null) {
                    currentSaver.saveRingtone(this.ringtone, 22, data);
                }

                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        j.h.b.d.d(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.page2_fragment, group, false);
    }
}
