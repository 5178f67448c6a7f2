/*
 * Describes a channel: its channel value, live id, playlist id and source type, on top of the
 * ModelBase fields. It is Parcelable through a single Bundle, so writeToParcel and CREATOR must
 * use the same lowercase keys. The source travels as its int value and is mapped back with
 * DataSourceType.fromInt.
 */
package brasavan.com.videolib;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ChannelModel extends ModelBase implements Parcelable {

    /**
     * Holds a channel id or a username depending on the source, as AuthDataSource uses it.
     */
    private String channel;

    private String liveId;

    private String plist;

    /**
     * Public, so it can be set to null directly; getSource repairs that.
     */
    public DataSourceType source = DataSourceType.Default;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String _channel) {
        channel = _channel;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String _liveId) {
        liveId = _liveId;
    }

    public String getPlayListId() {
        return plist;
    }

    public void setPlayListId(String _playListid) {
        plist = _playListid;
    }

    public DataSourceType getSource() {
        // Null is replaced with Default so callers such as getValue() never receive null.
        if(source == null) source = DataSourceType.Default;
        return source;
    }

    public void setSource(DataSourceType _sourceType) {
        source = _sourceType;
    }

    public static final Parcelable.Creator<ChannelModel> CREATOR = new Creator<ChannelModel>() {
        @Override
        public ChannelModel createFromParcel(Parcel source) {
            // The whole model is read back from one Bundle whose keys must match those written in
            // writeToParcel.
            Bundle data = source.readBundle();
            ChannelModel model = new ChannelModel();
            model.setId(data.getString("id"));
            model.setTitle(data.getString("title"));
            model.setChannel(data.getString("channel"));
            model.setLiveId(data.getString("liveid"));
            // -1 round-trips to Default, while any unknown code comes back as Playlist.
            model.setSource(DataSourceType.fromInt(data.getInt("source")));
            model.setIdx(data.getInt("idx"));
            model.setImg(data.getString("img"));
            // The favorite flag travels in the parcel, although ChannelDataSource does not store
            // it.
            model.setFavorite(data.getInt("favorite"));
            model.setPlayListId(data.getString("plist"));
            return model;
        }

        @Override
        public ChannelModel[] newArray(int size) {
            return new ChannelModel[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();
        bundle.putString("id", this.getId());
        bundle.putString("title", this.getTitle());
        bundle.putString("channel", this.getChannel());
        bundle.putString("liveid", this.getLiveId());
        bundle.putInt("source", this.getSource().getValue());
        bundle.putInt("idx", this.getIdx());
        bundle.putString("img", this.getImg());
        bundle.putString("plist", this.getPlayListId());
        bundle.putInt("favorite", this.getFavorite());

        dest.writeBundle(bundle);
    }
}
