/*
 * The stand-in server's endpoints of the mall: goods, cart and mall orders.
 */
package server;

final class MallApi {

    private MallApi() {
    }

    static void register(StubServer server) {
    }

    /** The user's mall orders per state: count_waitpay, count_waitsend, count_waitreceive, count_waitccomment. */
    static org.json.JSONObject orderCounts(State state, org.json.JSONObject user) {
        return new org.json.JSONObject();
    }
}
