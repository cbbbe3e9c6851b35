/**
 * Sleeps one second, then returns the given URL unchanged.
 */
public class Wrapper_gjdairox001 {
    public String getHtml(String url) throws Exception {
        Thread.sleep(1000);
        return url;
    }
}
