/*
 * Checks that VideoListModel's selection stops at both ends of the list. It also checks that a
 * Java serialization round trip keeps the items, the selected index, the selected item and the
 * page key.
 */
package brasavan.com.videolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoListModelTest {

    private static VideoModel video(String id) {
        VideoModel video = new VideoModel();
        video.setId(id);
        video.setTitle("Title " + id);
        return video;
    }

    @Test
    public void selectionStopsAtTheEndsAndSurvivesSerialization() throws Exception {
        VideoListModel list = new VideoListModel();
        list.add(video("a"));
        list.add(video("b"));
        list.setNextPageKey("page2");

        // Selection starts at index 0, so PreviousItem fails and stays put. NextItem moves to 1
        // (b) and then fails at the end.
        assertFalse(list.PreviousItem());
        assertTrue(list.NextItem());
        assertEquals("b", list.getSelectedItem().getId());
        assertFalse(list.NextItem());
        assertEquals(1, list.getSelectedIndex());
        // Going back to 0 and forward again leaves index 1, the value the copy must keep.
        assertTrue(list.PreviousItem());
        assertTrue(list.NextItem());

        // Round-trips in memory through object streams, which needs the list and its VideoModel
        // items to be Serializable.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(list);
        }
        VideoListModel copy;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            copy = (VideoListModel) in.readObject();
        }

        assertEquals(2, copy.size());
        assertEquals("Title a", copy.get(0).getTitle());
        assertEquals(1, copy.getSelectedIndex());
        // The restored selected item must be the very object held in the copy's list, not a
        // separate instance.
        assertSame(copy.get(1), copy.getSelectedItem());
        assertEquals("page2", copy.getNextPageKey());
    }
}
