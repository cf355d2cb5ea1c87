/*
 * OkHttp callback for a version check. On a response it parses the JSON body and compares its
 * integer under the store's key with the saved one. It passes 1 or 0 to g on the static
 * VersionStore.updateAvailable holder, then saves the server's value. Any parse or read error is
 * sent to onFailure, which passes -1, so observers see one of three states. Both paths create the
 * static holder if it is missing and end by cancelling the call.
 */
package app.ui;

import android.content.SharedPreferences;

import i.p.q;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class VersionCheckCallback implements Callback {
    @Override
    public void onResponse(Call call, Response response) {
        try {
            // A missing body passes null to JSONObject, which throws; the catch then reports a
            // failure.
            JSONObject json = new JSONObject(response.body() != null ? response.body().string() : null);
            VersionStore store = this.store;
            // The editor is kept on the store, and the save below reads it back from there.
            SharedPreferences.Editor edit = store.preferences.edit();
            store.editor = edit;
            // Both callbacks create the static holder if absent, since either may run first.
            VersionStore.updateAvailable = VersionStore.updateAvailable == null ? new q<>() : VersionStore.updateAvailable;
            // 服务器版本高于本地已保存的版本（且本地已有记录）时标记为有更新
            if (!(json.getInt(this.store.versionKey) > this.store.preferences.getInt(this.store.versionKey, 0)) || this.store.preferences.getInt(this.store.versionKey, 0) <= 0) {
                // Example: a saved 3 and a server 5 give 1; a saved 0, as on a first run, with a
                // server 5 gives 0; a saved 5 and a server 5 give 0.
                q<Integer> liveData = VersionStore.updateAvailable;
                if (liveData != null) {
                    liveData.g(0);
                }
            } else {
                q<Integer> liveData2 = VersionStore.updateAvailable;
                if (liveData2 != null) {
                    liveData2.g(1);
                }
            }
            SharedPreferences.Editor editor = this.store.editor;
            VersionStore store2 = this.store;
            // The server value is saved even when no update is flagged, so the next check compares
            // against it; commit writes synchronously on this callback's thread.
            editor.putInt(store2.versionKey, json.getInt(store2.versionKey));
            SharedPreferences.Editor editor2 = this.store.editor;
            editor2.commit();
            ResponseBody body = response.body();
            if (body != null) {
                body.close();
            }
            // Closing the response releases the connection after the body has been read.
            response.close();
        } catch (Exception unused) {
            // A response that can't be read is a failed check too.
            onFailure(call, new IOException(unused));
            // Returning skips the cancel below, since onFailure cancels the call itself.
            return;
        }
        // 处理完成后取消请求
        try {
            // The call has already finished here; any error from cancelling is ignored.
            call.cancel();
        } catch (Exception unused2) {
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // -1 marks a failed check, as distinct from 0 (no update) and 1 (update).
        VersionStore.updateAvailable = VersionStore.updateAvailable == null ? new q<>() : VersionStore.updateAvailable;
        q<Integer> liveData = VersionStore.updateAvailable;
        if (liveData != null) {
            liveData.g(-1);
        }
        call.cancel();
    }

    public VersionCheckCallback(VersionStore store) {
        this.store = store;
    }

    /**
     * Gives access to the preferences, the key and the editor that onResponse writes through.
     */
    public final VersionStore store;
}
