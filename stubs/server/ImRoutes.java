// Stands in for the backend's the consultation paths (IM tokens, quick replies, messages, phone orders).
package server;

class ImRoutes {

    static void register(StubServer s) {
    }
}
