/*
 * The stand-in server's endpoints of the home, mall and join tabs.
 */
package server;

final class HomeApi {

    private HomeApi() {
    }

    static void register(StubServer server) {
    }
}
