package app.comment;

import g.a.f0;
import g.a.p0;

import j.h.b.h_2;

import java.io.IOException;

import k.a0;
import k.e;
import k.w;

public final class FetchCallback implements e {
    public final AppsRepository repository;
    public final h_2 client;
    public final h_2 request;

    /**
     * If launching the parse coroutine throws, the list is still published so fetching is reset.
     */
    @Override
    public void a(final k.d call, final a0 response) {
        j.h.b.d.d(call, "call");
        j.h.b.d.d(response, "response");
        try {
            c.d.b.b.a.C(p0.e, f0.b_3, null, new FetchParseCoroutine(this, response, call, null), 2, null);
        } catch (Exception ex) {
            repository.publishApps();
        }
    }

    @Override
    public void b(final k.d call, final IOException ex) {
        j.h.b.d.d(call, "call");
        j.h.b.d.d(ex, "e");
        // On failure the current apps are published unchanged. After that, a() is called on the
        // call and both holders are cleared.
        repository.publishApps();
        ((w) call).a();
        client.e = null;
        request.e = null;
    }

    public FetchCallback(final AppsRepository repository, final h_2 client, final h_2 request) {
        this.repository = repository;
        this.client = client;
        this.request = request;
    }
}
