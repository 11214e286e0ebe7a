/*
 * The stand-in server's endpoints of addresses, regions, quick orders, messages, scanned accessories and join applications.
 */
package server;

final class AccountApi {

    private AccountApi() {
    }

    static void register(StubServer server) {
    }

    /** How many of the user's messages are unread, as the user's view_num. */
    static String unreadMessages(State state, org.json.JSONObject user) {
        return "0";
    }
}
