package card;

import com.tormelin.netprotocol.ProtocolData;

import java.util.List;

/** The data of a store card: its header, its books and the page it is tracked under. */
public interface CardData {
    ProtocolData.HeaderInfoDto getHeader();

    List<ProtocolData.BookInfoViewDto> getBooks();

    String getTrackPageName();
}
