// Stands in for the backend's the clinic-visit, article and notice paths.
package server;

class ArticleRoutes {

    static void register(StubServer s) {
    }
}
