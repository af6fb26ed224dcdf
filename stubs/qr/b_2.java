// Stand-in for PubMatic OpenWrap's Ad Manager app-event listener, under the shrunk name the app's banner view uses
// (not served by any registry): an app event a creative sends (name and info).
package qr;

public interface b_2 {
    void onAppEvent(String name, String info);
}
