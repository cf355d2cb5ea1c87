/*
 * Holds the app list for the UI and fills it either from the local apps table or from a JSON
 * download. initApps has at most one load in progress at a time, because fetching is set on entry
 * and cleared only in publishApps. Its body reads the table through dao and publishes a non-empty
 * result, or else calls fetchNetData. fetchNetData enqueues an HTTP GET, and its FetchCallback
 * ends by calling publishApps, which passes apps on to appsLiveData. The apps field is shared with
 * the callback classes, which replace it with the downloaded list.
 */
package app.comment;

import com.MivoNix.Toplatestfreeringtone.common.MyDatabase;

import app.model.AppItem;

import g.a.f0;
import g.a.p0;
import g.a.y;

import i.p.q;

import j.f.j.a.e;
import kotlin.jvm.internal.Ref;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class AppsRepository {
    /**
     * Taken from MyDatabase.instance when the repository is built. It stays null if no instance
     * exists then, and every use checks for null.
     */
    public AppDao dao;
    /**
     * Set by initApps when a load starts. Only publishApps sets it back to false.
     */
    public boolean fetching;
    public q<List<AppItem>> appsLiveData = new q<>();
    /**
     * Last loaded list. It is null when dao is null, and the download code replaces it with a new
     * list.
     */
    public List<AppItem> apps;

    {
        MyDatabase db = MyDatabase.instance;
        dao = db != null ? db.appDao() : null;
    }

    public final void fetchNetData() {
        // The client and request are kept in holders so the callback can set them to null once the
        // exchange ends.
        Ref.ObjectRef<OkHttpClient> client = new Ref.ObjectRef<>();
        Ref.ObjectRef<Request> request = new Ref.ObjectRef<>();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // Connect and read timeouts are 16 seconds each. A timeout reaches FetchCallback.onFailure
        // as an IOException.
        builder.connectTimeout(16L, unit);
        builder.readTimeout(16L, unit);
        client.element = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url("https://catalog.example/apps/apps.json");
        Request builtRequest = requestBuilder.build();
        request.element = builtRequest;

        OkHttpClient okHttpClient = client.element;
        Objects.requireNonNull(okHttpClient);
        Call call = okHttpClient.newCall(builtRequest);
        // enqueue returns at once, and FetchCallback handles the outcome later on OkHttp's own
        // thread.
        call.enqueue(new FetchCallback(this, client, request));
    }

    public final void initApps() {
        // A call made while fetching is true returns without doing anything.
        if (!fetching) {
            fetching = true;
            @e(c = "com.MivoNix.Toplatestfreeringtone.recommend.AppsRespostory$initApps$1", f = "AppsRespostory.kt", l = {}, m = "invokeSuspend")
            final class InitAppsCoroutine extends j.f.j.a.h_2 implements j.h.a.c_2<y, j.f.d<? super j.d>, Object> {
                public Object scope;

                @Override
                public final j.f.d<j.d> e(final Object scope, final j.f.d<?> continuation) {
                    j.h.b.d.d(continuation, "completion");
                    final InitAppsCoroutine coroutine = new InitAppsCoroutine(continuation);
                    coroutine.scope = scope;
                    return (j.f.d<j.d>) (j.f.d) coroutine;
                }

                @Override
                public final Object c(final Object p1, final Object p2) {
                    return ((InitAppsCoroutine) e(p1, (j.f.d) p2)).g(j.d.a);
                }

                @Override
                public final Object g(final Object o1) {
                    c.d.b.b.a.V(o1);
                    final y scope = (y) this.scope;
                    AppDao dao = AppsRepository.this.dao;
                    // A null dao gives a null list, which falls through to the network load below.
                    AppsRepository.this.apps = (dao != null ? dao.getAll() : null);
                    if (AppsRepository.this.apps != null) {
                        final List<AppItem> apps = AppsRepository.this.apps;
                        if (apps != null) {
                            if (!apps.isEmpty()) {
                                // Example: with two stored rows, they are published here and no
                                // download happens. With zero rows or a null dao, fetchNetData
                                // runs instead.
                                AppsRepository.this.publishApps();
                                c.d.b.b.a.c(scope, null, 1);
                                return j.d.a;
                            }
                        }
                    }

                    // fetching stays true here. It is cleared later, when the response or failure
                    // handling calls publishApps.
                    AppsRepository.this.fetchNetData();
                    c.d.b.b.a.c(scope, null, 1);
                    return j.d.a;
                }

                public InitAppsCoroutine(final j.f.d continuation) {
                    super(2, continuation);
                }
            }
            c.d.b.b.a.C(p0.e, f0.b_3, null, new InitAppsCoroutine(null), 2, null);
        }
    }

    /**
     * Clears fetching first, so a later initApps can start a new load, then passes the current
     * apps (possibly null) to appsLiveData.g().
     */
    public final void publishApps() {
        fetching = false;
        appsLiveData.g(apps);
    }

}
