/*
 * A list request that also names the channel to list videos from. The tests set the source on this
 * channel.
 */
package brasavan.com.videolib;

public class VideoListRequest extends ListRequestBase {

    private ChannelModel mChannel;

    public ChannelModel getChannel() {
        return mChannel;
    }

    public void setChannel(ChannelModel channel) {
        mChannel = channel;
    }
}
