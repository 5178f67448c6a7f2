/*
 * Request type for channel pages; the search text, sort order and page key it carries come from
 * ListRequestBase.
 */
package brasavan.com.videolib;

public class ChannelListRequest extends ListRequestBase {
}
