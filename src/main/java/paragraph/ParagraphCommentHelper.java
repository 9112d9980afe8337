package paragraph;

import com.tormelin.netprotocol.ProtocolData;

import java.util.ArrayList;
import java.util.List;

/**
 * Paragraph comments written from the reader: the request code of the comment screen, and the
 * comments added during this reading session.
 */
public class ParagraphCommentHelper {
    /** Request code the reader starts the paragraph comment screen with. */
    public static final int REQUEST_CODE = 2001;

    public final List<ProtocolData.PCommentEntity> addedComments = new ArrayList<>();

    /** A comment was written and attached to its paragraph. */
    public void onCommentAdded(ProtocolData.PCommentEntity comment) {
        if (comment != null) {
            addedComments.add(comment);
        }
    }
}
