package converter;

import com.tormelin.netprotocol.BaseNdData;
import com.tormelin.netprotocol.ProtocolData;

import java.util.ArrayList;

/**
 * Turns a store page response into the {@link ProtocolData.DtoResult} that the page view shows.
 */
public final class DtoResultConverter {

    private DtoResultConverter() {
    }

    /**
     * The response's book blocks (none when it has no list) and whether a further page exists,
     * from its pagination (pageIndex below pageNum).
     */
    public static ProtocolData.DtoResult convert(ProtocolData.Response141 response) {
        ProtocolData.DtoResult result = new ProtocolData.DtoResult();
        result.bookList = response.bookList != null ? new ArrayList<>(response.bookList) : new ArrayList<>();
        result.hasNextPage = hasNextPage(response.pagination);
        return result;
    }

    /** Same as {@link #convert(ProtocolData.Response141)}, for a channel page. */
    public static ProtocolData.DtoResult convert(ProtocolData.Response143 response) {
        ProtocolData.DtoResult result = new ProtocolData.DtoResult();
        result.bookList = response.bookList != null ? new ArrayList<>(response.bookList) : new ArrayList<>();
        result.hasNextPage = hasNextPage(response.pagination);
        return result;
    }

    private static boolean hasNextPage(BaseNdData.Pagination pagination) {
        return pagination != null && pagination.pageIndex < pagination.pageNum;
    }
}
