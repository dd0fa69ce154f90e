// Stands in for the backend's the patient and record paths.
package server;

class PatientRoutes {

    static void register(StubServer s) {
    }
}
