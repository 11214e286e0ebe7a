/*
 * The stand-in server's endpoints of the engineer side: orders to handle, statistics, accessories, wallet and cash password.
 */
package server;

final class EngineerApi {

    private EngineerApi() {
    }

    static void register(StubServer server) {
    }
}
