package card;

import com.tormelin.netprotocol.ProtocolData;

import java.util.List;

/** The data of a store card: its block (header and books) and the page it is tracked under. */
public class CardData {
    public ProtocolData.BookListViewDto bookListDto;
    public String trackPageName;

    public ProtocolData.HeaderInfoDto getHeader() {
        return bookListDto == null ? null : bookListDto.header;
    }

    public List<ProtocolData.BookInfoViewDto> getBooks() {
        return bookListDto == null ? null : bookListDto.books;
    }

    public String getTrackPageName() {
        return trackPageName;
    }
}
