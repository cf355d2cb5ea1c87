/*
 * Parses the downloaded JSON and, when it holds usable entries, replaces both repository.apps and
 * the apps table with them. The work is in g(): it reads the body into a JSONObject and takes its
 * "apps" array. It builds one AppItem from the id, package, name and icon strings of each entry,
 * then empties and refills the table through the repository's dao. After parsing, g() publishes
 * repository.apps, closes the body and the response, cancels the call and clears the outer
 * callback's holders. c() goes through e(), which makes a fresh copy bound to the given scope, and
 * runs g() on that copy.
 */
package app.comment;

import g.a.y;

import j.f.j.a.e;
import j.f.j.a.h_2;

import app.model.AppItem;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@e(c = "com.MivoNix.Toplatestfreeringtone.recommend.AppsRespostory$fetchNetData$1$onResponse$1", f = "AppsRespostory.kt", l = {}, m = "invokeSuspend")
public final class FetchParseCoroutine extends h_2 implements j.h.a.c_2<y, j.f.d<? super j.d>, Object> {
    // Set by e() on the copy it creates. g() reads it back and passes it to c.d.b.b.a.c at the
    // end.
    public Object scope;
    public final Response response;
    public final Call call;
    public final FetchCallback outer;

    @Override
    public final Object c(Object p1, Object p2) {
        return ((FetchParseCoroutine) e(p1, (j.f.d) p2)).g(j.d.a);
    }

    @Override
    public final Object g(final Object o) {
        try {
            c.d.b.b.a.V(o);

            y coroutineScope = (y) this.scope;
            JSONObject json = null;

            try {
                final ResponseBody body = this.response.body();
                // Any exception while reading or parsing the body leaves json null. Nothing is
                // then replaced, and the old list is published.
                json = new JSONObject(body != null ? body.string() : null);
            } catch (Exception ignored) {}

            if (json != null) {
                JSONArray arr = null;

                try {
                    // A missing or non-array "apps" value leaves arr null, with the same result as
                    // an unreadable body.
                    arr = json.getJSONArray("apps");
                } catch (Exception ignored) {}

                // Only arrays with at least two entries are used. An array of one entry, like an
                // empty one, keeps the current list.
                if (arr != null && arr.length() > 1) {
                    List<AppItem> list;
                    // A new list is filled: the one published before, which the adapter may show,
                    // stays as it was until publishApps() hands the new one on.
                    List<AppItem> shown = outer.repository.apps;
                    outer.repository.apps = new ArrayList<>();

                    try {
                        int i = 0;
                        // Each entry is fetched by index again for each of its four fields.
                        for (int length = arr.length(); i < length; ++i) {
                            list = outer.repository.apps;
                            if (list != null) {
                                // Every entry needs string values for id, package, name and icon.
                                // getString throws otherwise, and the catch below keeps the old list.
                                String key = arr.getJSONObject(i).getString("id");
                                j.h.b.d.c(key, "it1.getJSONObject(i).getString(\"id\")");
                                String packageName = arr.getJSONObject(i).getString("package");
                                j.h.b.d.c(packageName, "it1.getJSONObject(i).getString(\"package\")");
                                String name = arr.getJSONObject(i).getString("name");
                                j.h.b.d.c(name, "it1.getJSONObject(i).getString(\"name\")");
                                String icon = arr.getJSONObject(i).getString("icon");
                                j.h.b.d.c(icon, "it1.getJSONObject(i).getString(\"icon\")");
                                // Items are appended in array order, so the list keeps the order
                                // of the JSON array.
                                list.add(new AppItem(key, packageName, name, icon));
                            }
                        }

                        AppDao dao = outer.repository.dao;
                        if (dao != null) {
                            // The table is emptied first, so insertAll leaves exactly the fetched
                            // entries.
                            dao.deleteAll();
                        }

                        dao = outer.repository.dao;
                        if (dao != null) {
                            // An exception other than JSONException from the dao is not caught
                            // below and leaves g() through rethrow. The publishing and closing
                            // steps after this block then do not run.
                            dao.insertAll(outer.repository.apps);
                        }
                    } catch (JSONException e) {
                        // An entry without one of those strings leaves the list and the table as
                        // they were, as an unreadable body does.
                        outer.repository.apps = shown;
                    }
                }
            }

            // Reached on every path that does not throw, which resets fetching in the repository.
            outer.repository.publishApps();
            // The body is closed before the response. Then the call is cancelled and both holders
            // are cleared, as onFailure does.
            ResponseBody body = response.body();
            if (body != null) {
                body.close();
            }

            response.close();
            call.cancel();
            outer.client.element = null;
            outer.request.element = null;
            c.d.b.b.a.c(coroutineScope, null, 1);
            return j.d.a;
        } catch (Throwable thrown) {
            // rethrow never returns, so g() ends here with the original exception.
            throw rethrow(thrown);
        }
    }

    @Override
    public final j.f.d<j.d> e(final Object scope, final j.f.d<?> continuation) {
        j.h.b.d.d(continuation, "completion");
        // Each call makes a new instance that shares outer, response and call with this one.
        final FetchParseCoroutine coroutine = new FetchParseCoroutine(outer, response, call, continuation);
        coroutine.scope = scope;
        return (j.f.d<j.d>) (j.f.d) coroutine;
    }

    public FetchParseCoroutine(final FetchCallback outer, final Response response, final Call call, final j.f.d completion) {
        super(2, completion);
        this.outer = outer;
        this.response = response;
        this.call = call;
    }

    // Passes checked exceptions (such as JSON parsing errors) on without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The cast to T is unchecked, so the original Throwable is thrown unchanged whatever T is.
        throw (T) thrown;
    }
}
