/*
 * The stand-in server's endpoints of settings, coupons, suggestions and stores.
 */
package server;

final class SettingApi {

    private SettingApi() {
    }

    static void register(StubServer server) {
    }
}
