// Stand-in for the toolkit's obfuscated copy of Volley, whose single-letter class names no published
// artifact has: each class here hands on to the real Volley (com.mcxiaoke.volley:library:1.0.19,
// package com.android.volley, which has no single-letter classes).
// m = request queue (RequestQueue): a adds a request, b stops the queue.
package com.android.volley;

public class m {
    private final RequestQueue queue;

    public m(RequestQueue queue) {
        this.queue = queue;
    }

    public <T> l<T> a(l<T> request) {
        queue.add(request);
        return request;
    }

    public void b() {
        queue.stop();
    }
}
