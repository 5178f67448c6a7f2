/*
 * A video is a ModelBase with nothing added.
 */
package brasavan.com.videolib;

public class VideoModel extends ModelBase {
}
