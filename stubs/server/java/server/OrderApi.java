/*
 * The stand-in server's endpoints of repair orders on the customer side.
 */
package server;

final class OrderApi {

    private OrderApi() {
    }

    static void register(StubServer server) {
    }
}
