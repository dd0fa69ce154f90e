// Stands in for the backend's the service-setting paths (fees, passwords, greetings, auto-replies, clinic hours).
package server;

class ServiceRoutes {

    static void register(StubServer s) {
    }
}
