// Stands in for the backend's the account paths (log out, passwords, cancelling the account, assistants).
package server;

class AccountRoutes {

    static void register(StubServer s) {
    }
}
