/*
 * Receives the outcome of the HTTP request made by AppsRepository.fetchNetData. A response goes to
 * a FetchParseCoroutine built from this callback, the response and the call, which parses and
 * stores it. A failure publishes the existing apps and ends the exchange here.
 */
package app.comment;

import g.a.f0;
import g.a.p0;

import kotlin.jvm.internal.Ref;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class FetchCallback implements Callback {
    public final AppsRepository repository;
    /**
     * Holders shared with fetchNetData. Either onFailure or FetchParseCoroutine sets them to null
     * when the exchange is over.
     */
    public final Ref.ObjectRef client;
    public final Ref.ObjectRef request;

    @Override
    public void onResponse(final Call call, final Response response) {
        j.h.b.d.d(call, "call");
        j.h.b.d.d(response, "response");
        try {
            c.d.b.b.a.C(p0.e, f0.b_3, null, new FetchParseCoroutine(this, response, call, null), 2, null);
        } catch (Exception ex) {
            // If starting the parse throws, the current list is still published, so fetching is
            // reset.
            repository.publishApps();
        }
    }

    @Override
    public void onFailure(final Call call, final IOException ex) {
        j.h.b.d.d(call, "call");
        j.h.b.d.d(ex, "e");
        // On failure the current apps are published unchanged. After that, cancel() is called on the
        // call and both holders are cleared.
        repository.publishApps();
        call.cancel();
        client.element = null;
        request.element = null;
    }

    public FetchCallback(final AppsRepository repository, final Ref.ObjectRef client, final Ref.ObjectRef request) {
        this.repository = repository;
        this.client = client;
        this.request = request;
    }
}
