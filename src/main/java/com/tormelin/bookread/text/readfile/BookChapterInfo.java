/*
 * Holds the state of one chapter being read: its identity, ad configuration, notes, paragraph
 * comments and a cached purchase or hint response read from disk. Construction and setFilePath
 * both run updateFilePath, which reads the buy-response and hint-response files derived from the
 * chapter path, keeps one of them in response, and turns relative activity countdowns into
 * absolute end times. Most getters then branch on whether response is a BuyResponse or an
 * Action_20018_Response and return a fixed fallback when it is neither.
 * clearAdvertiseAfterPaySuccess and clearAdvertiseConfig drop ad fields, and only the first raises
 * newResponseUpdate.
 */
package com.tormelin.bookread.text.readfile;

import com.tormelin.advertise.m.AdvertiseItem;
import com.tormelin.bookread.text.ChapterPathResolver;
import com.tormelin.bookread.text.advertise.ChapterAdvertiseInfo;
import com.tormelin.changdulib.readfile.ReadFileTypes;
import com.tormelin.changdulib.util.FileIoUtil;
import com.tormelin.changdulib.util.StringUtil;
import com.tormelin.favorite.data.BookNoteBean;
import com.tormelin.mainutil.tutil.TUtil;
import com.tormelin.netprotocol.BaseNdData;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.bookread.text.rewards.RewardManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookChapterInfo implements Serializable {
    private String chapterId;

    /**
     * 广告配置被清除后置为true
     */
    public volatile boolean newResponseUpdate = false;

    public boolean isCharge = false;

    public boolean supportBannerInjectOnContent = false;

    public List<AdvertiseItem> advertises;

    public ProtocolData.DelAdInfo delAdInfo;

    public ProtocolData.ReadPageInsertAdInfo readPageInsertAdInfo;

    public ChapterAdvertiseInfo chapterAdvertiseInfo;

    public ProtocolData.DelAdInfo chapterEndDelAd;


    /**
     * ChapterPathResolver derives the buy and hint response paths from this value, so assigning
     * the field directly skips updateFilePath and leaves fileSize and response describing the old
     * path; use setFilePath instead.
     */
    public String filePath;

    public String bookId;
    public String bookName;
    public String chapterUrl;
    public int chapterIndex;
    public String chapterName;

    public String itemId;

    /**
     * 章节文件大小
     */
    public long fileSize;

    // {@link #hasPreview()}
    private boolean hasPayInfo = false;
    // {@link #isHasHintInfo()}
    private boolean hasHintInfo = false;
    public boolean markAdRemoved = false;
    /**
     * 缓存的response
     */
    public BaseNdData response;

    /**
     * 作者的话
     */
    public ReadFileTypes.AuthorWordInfo authorWord;

    public int lockType;

    public List<ReadFileTypes.ReadFileLink> links;

    public ProtocolData.Response_30010 response_30010;

    /**
     * 商品数据
     */
    public ProtocolData.Response_30010_ShopGoodsInfo goodsInfo;

    /**
     * Paragraph comments looked up by pIndex; null until updateCommentData or addParaCommentData
     * first runs.
     */
    private ArrayList<ProtocolData.Response_31002_Item> items;
    
    /**
     * 缓存时间（响应文件的修改时间）
     */
    public long responseCacheTime;

    public List<BookNoteBean> bookNoteBeans;

    public String assistantPath;

    public BookChapterInfo() {
    }

    /**
     * Delegates with an empty assistantPath.
     */
    public BookChapterInfo(String filePathArg, String bookId, String bookName,
                           String chapterUrl, int chapterIndex, String chapterName){
        this(filePathArg,bookId,bookName,chapterUrl,chapterIndex,chapterName,"");
    }

    public BookChapterInfo(String filePathArg, String bookId, String bookName,
                           String chapterUrl, int chapterIndex, String chapterName,String assistantPath) {
        filePath = filePathArg;
        this.bookId = bookId;
        this.bookName = bookName;
        this.chapterUrl = chapterUrl;
        this.chapterIndex = chapterIndex;
        this.assistantPath = assistantPath;

        // With no chapterName, the name is cut from the path between the last '/' and the last
        // '.': for "/a/b/Chapter 1.txt" start is 5 and end is 14, giving "Chapter 1". Without a
        // dot the cut runs to the end. A null path, or a dot before the last slash, makes
        // substring throw; the throw is swallowed and chapterName stays null.
        if (StringUtil.isEmpty(chapterName)) {
            // 从文件名分析得到章节名
            try {
                int start = filePathArg.lastIndexOf('/') + 1;
                int end = filePathArg.lastIndexOf(".");
                end = end == -1 ? filePathArg.length() : end;
                this.chapterName = TUtil.formatText(filePathArg.substring(start, end).trim());
            } catch (Throwable e) {
                // do nothing
            }
        } else {
            this.chapterName = TUtil.formatText(chapterName);
        }

        // Fills fileSize and the cached response for the path just stored.
        updateFilePath();

		prepareAdvertiseInfo(bookId, getChapterId());
    }

    public void setFilePath(String filePathArg) {
        filePath = filePathArg;
        updateFilePath();
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
        if (chapterAdvertiseInfo == null) {
            prepareAdvertiseInfo(bookId, chapterId);
        }
    }

    private void prepareAdvertiseInfo(String bookId, String chapterId) {
    }

    public String getChapterId() {
        return chapterId;
    }

    /**
     * 根据文件路径更新文件大小和缓存的响应信息
     */
    private void updateFilePath() {
        // 更新文件大小
        try {
            // File.length gives 0 for a missing file; a null path throws here and the previous
            // fileSize is kept.
            this.fileSize = new File(this.filePath).length();
        } catch (Throwable e) {
            // do nothing
        }

        // Reset first so that a path with no response files ends with no preview, a null response
        // and responseCacheTime of -1.
        hasHintInfo = hasPayInfo = false;
        this.response = null;
        responseCacheTime = -1;
        ProtocolData.Response_20002_NewShopScreen newShopScreenTemp = null;
        try {
            File file = new File(ChapterPathResolver.getBuyResponsePath(filePath));
            hasPayInfo = file.exists();
            if (hasPayInfo) {
                byte[] data = FileIoUtil.readBytes(ChapterPathResolver.getBuyResponsePath(filePath));
                ProtocolData.BuyResponse buyResponse = ProtocolData.getInstance().new BuyResponse(data);
                // A buy response with resultState 10000 is handled as if no pay file existed; any
                // other result becomes the cached response, stamped with the file's modification
                // time.
                if (buyResponse.resultState == 10000) {
                    hasPayInfo = false;
                } else {
                    responseCacheTime = file.lastModified();
                    this.response = buyResponse;
                    if (buyResponse.forAmountNotEnough != null) {
                        newShopScreenTemp = buyResponse.forAmountNotEnough.newShopScreen;
                    }
                }
            }

        } catch (Throwable e) {
            // do nothing
        }

        try {
            File file = new File(ChapterPathResolver.getHintResponsePath(filePath));
            // The hint file is taken when there is no usable pay info, when the pay response has
            // no time, or when the hint file is newer. For example, a pay file modified at 1000
            // and a hint file at 2000 make the hint response replace the buy response, and
            // hasPayInfo is cleared, so the two flags are never both true.
            if (file.exists() && (!hasPayInfo || responseCacheTime == -1 || file.lastModified()>responseCacheTime)) {
                hasHintInfo = true;
                hasPayInfo = false;
                byte[] data = FileIoUtil.readBytes(ChapterPathResolver.getHintResponsePath(filePath));
                ProtocolData.Action_20018_Response response = ProtocolData.getInstance().new Action_20018_Response(data);
                this.response = response;

                // newShopScreenTemp is overwritten, with null if need be, so the shop screen
                // follows the hint response rather than the earlier buy response.
                if (response.forAmountNotEnough != null) {
                    newShopScreenTemp = response.forAmountNotEnough.newShopScreen;
                } else {
                    newShopScreenTemp = null;
                }

                try {
                    responseCacheTime = file.lastModified();
                }catch (Throwable e){
                    // do nothing.
                }
            }
        } catch (Throwable e) {
            // do nothing
        }

        // actLeftTime is added as seconds to the cache time in milliseconds. For example,
        // responseCacheTime 1,000,000 and actLeftTime 60 give localActEndTime 1,060,000. The 1000L
        // keeps the multiplication in long arithmetic.
        if (newShopScreenTemp != null) {
            // 计算NewCardInfo的截止时间
            if (newShopScreenTemp.newChargeBonusList != null) {
                for (ProtocolData.CardInfo item : newShopScreenTemp.newChargeBonusList) {
                    if (item.activeData != null) {
                        item.activeData.localActEndTime = responseCacheTime + item.activeData.actLeftTime * 1000L;
                    }
                }
            }

            if (newShopScreenTemp.items != null) {
                for (ProtocolData.ChargeItem_3707 item : newShopScreenTemp.items) {
                    // Like the other two loops, this one skips items without activeData.
                    if (item.activeData != null) {
                        item.activeData.localActEndTime = responseCacheTime + item.activeData.actLeftTime * 1000L;
                    }
                }
            }

            // The single svip item gets the same end-time calculation as the list entries.
            if (newShopScreenTemp.svipItem != null) {
                if (newShopScreenTemp.svipItem.activeData != null) {
                    newShopScreenTemp.svipItem.activeData.localActEndTime = responseCacheTime + newShopScreenTemp.svipItem.activeData.actLeftTime * 1000L;
                }
            }
        }
    }

    /**
     * The list is created on the first add; until then bookNoteBeans is null.
     */
    public void addNoteBean(BookNoteBean bookNoteBean) {
        if (bookNoteBeans == null) {
            bookNoteBeans = new ArrayList<BookNoteBean>();
        }
        bookNoteBeans.add(bookNoteBean);
    }

    public void removeBookNote(BookNoteBean bookNoteBean) {
        if (bookNoteBeans != null && bookNoteBean != null) {
            bookNoteBeans.remove(bookNoteBean);
        }
    }

    /**
     * 是否是网络书籍
     */
    public boolean isOnlineBook() {
        // True only when bookId is non-empty.
        return !StringUtil.isEmpty(bookId);
    }

    public long getResponseCacheTime() {
        return responseCacheTime;
    }

    /**
     * 是否有预览
     */
    public boolean hasPreview() {
        // True after updateFilePath kept either a buy response whose resultState is not 10000 or a
        // hint response.
        return hasPayInfo || hasHintInfo;
    }

    public boolean isHasHintInfo() {
        return hasHintInfo;
    }

    /**
     * 是否存在立即购买项
     */
    public boolean hasBuyNow() {
        // If response is neither known type, buyInfo stays null and the result is false.
        ProtocolData.Response_20002_AmountNotEnough buyInfo = null;
        if (response instanceof ProtocolData.BuyResponse) {
            buyInfo = ((ProtocolData.BuyResponse) response).forAmountNotEnough;
        }

        if (response instanceof ProtocolData.Action_20018_Response) {
            buyInfo = ((ProtocolData.Action_20018_Response) response).forAmountNotEnough;
        }

        if (buyInfo == null) {
            return false;
        }

        // Every link down to a non-empty buyList must be present; any null or empty step returns
        // false.
        if (buyInfo.chargeBuyNow == null || buyInfo.chargeBuyNow.buyList == null || buyInfo.chargeBuyNow.buyList.isEmpty()) {
            return false;
        }

        return true;
    }

    /**
     * For a response loaded by updateFilePath, this is the object whose localActEndTime values
     * were filled there.
     */
    public ProtocolData.Response_20002_NewShopScreen getNewShopScreen() {
        ProtocolData.Response_20002_NewShopScreen newShopScreen = null;
        ProtocolData.Response_20002_AmountNotEnough notEnough = null;
        if (response instanceof ProtocolData.BuyResponse) {
            notEnough = ((ProtocolData.BuyResponse) response).forAmountNotEnough;
        }

        if (response instanceof ProtocolData.Action_20018_Response) {
            notEnough = ((ProtocolData.Action_20018_Response) response).forAmountNotEnough;
        }

        if (notEnough != null) {
            newShopScreen = notEnough.newShopScreen;
        }

        return newShopScreen;
    }

    /**
     * -1 signals either no response or a response of an unknown type.
     */
    public int getGiftMoney() {
        if (response == null) {
            return -1;
        }

        if (response instanceof ProtocolData.Action_20018_Response) {
            return ((ProtocolData.Action_20018_Response) response).giftMoney;
        }else if (response instanceof ProtocolData.BuyResponse) {
            return ((ProtocolData.BuyResponse) response).giftMoney;
        }

        return -1;
    }

    public int getUserGroup() {
        if (response instanceof ProtocolData.BuyResponse) {
            return ((ProtocolData.BuyResponse) response).userGroup;
        }

        if (response instanceof ProtocolData.Action_20018_Response) {
            return ((ProtocolData.Action_20018_Response) response).userGroup;
        }

        return -1;
    }

    /**
     * 获取uiType
     */
    public int getUiType() {
        // 0 is the fallback uiType when there is no response or its type is unknown.
        if (response == null) {
            return 0;
        }

        if (response instanceof ProtocolData.BuyResponse) {
            return ((ProtocolData.BuyResponse) response).uiType;
        }

        if (response instanceof ProtocolData.Action_20018_Response) {
            return ((ProtocolData.Action_20018_Response) response).uiType;
        }

        return 0;
    }

    /**
     * 获取响应中的账户余额
     */
    public int getMoney() {
        // -1 signals no response or an unknown type, so callers must not treat it as a balance.
        if (response == null) {
            return -1;
        }

        if (response instanceof ProtocolData.Action_20018_Response) {
            return ((ProtocolData.Action_20018_Response) response).money;
        }

        if (response instanceof ProtocolData.BuyResponse) {
            return ((ProtocolData.BuyResponse) response).money;
        }

        return -1;
    }

    /**
     * 获取sensors信息
     */
    public String getSensorsData(){
        // Falls back to an empty string, not null, when response is missing or of another type.
        if (response instanceof ProtocolData.BuyResponse) {
            return ((ProtocolData.BuyResponse) response).sensorsData;
        }

        if (response instanceof ProtocolData.Action_20018_Response) {
            return ((ProtocolData.Action_20018_Response)response).sensorsData;
        }

        return "";
    }

    /**
     * 获取当前响应中是否余额充足
     */
    public boolean hasEnoughMoney() {
        // A cached buy response always counts as not enough money, only the hint response carries
        // an explicit isMoneyEnough flag, and no response at all counts as enough.
        if (response instanceof ProtocolData.BuyResponse) {
            return false;
        }

        if (response instanceof ProtocolData.Action_20018_Response) {
            return ((ProtocolData.Action_20018_Response) response).isMoneyEnough;
        }

        return true;
    }

    /**
     * 签到自定义入口信息
     */
    public ProtocolData.SignCardEntranceInfo getSignCardEntranceInfo (){
        // Null when response is missing or of another type.
        if (response instanceof ProtocolData.BuyResponse) {
            return ((ProtocolData.BuyResponse) response).newSignCardEntranceInfo;
        }

        if (response instanceof ProtocolData.Action_20018_Response) {
            return ((ProtocolData.Action_20018_Response) response).newSignCardEntranceInfo;
        }

        return null;
    }

    /**
     * A book with no reward record counts as not expired; otherwise the record decides for this
     * chapterId.
     */
    public boolean isRewardExpired() {
        RewardManager.RewardRecord record = RewardManager.getRewardRecord(bookId);
        
        if(record==null)
            return false;
        
        return record.isExpired(chapterId);
           
    }

    // region 段评相关
    /**
     * 更新段评数据
     */
    public void updateCommentData(ArrayList<ProtocolData.Response_31002_Item> value) {
        // Refills the same list object that getParaCommentData() may already have returned. A null
        // value makes addAll throw after the old contents are cleared.
        if (items == null) {
            items = new ArrayList<>();
        }else{
            items.clear();
        }

        items.addAll(value);
    }

    /**
     * 获取段评数据
     */
    public ArrayList<ProtocolData.Response_31002_Item> getParaCommentData() {
        // Returns the live list, not a copy, or null before any comment data arrives.
        return items;
    }

    /**
     * 获取对应段落的段评数据
     */
    public ProtocolData.Response_31002_Item getParaCommentData(int pIndex) {
        if (items == null) {
            return null;
        }

        // Linear scan; the first item with a matching pIndex wins.
        for (ProtocolData.Response_31002_Item item : items) {
            if (item.pIndex == pIndex) {
                return item;
            }
        }

        return null;
    }

    /**
     * A null comment is ignored; otherwise the list is created on demand and handed to
     * ParaCommentListUtil together with the paragraph index.
     */
    public void addParaCommentData(int pIndex, ProtocolData.PCommentEntity data) {
        if (data == null) {
            return;
        }

        if (items == null) {
            items = new ArrayList<>();
        }

        ParaCommentListUtil.addComment(items, pIndex, data);
    }

    // endregion

    public void clearAdvertiseAfterPaySuccess() {
        // Each ad field is cleared and raises newResponseUpdate only if it held something, so the
        // flag marks an actual change. An empty advertises list is left as it is.
        if (advertises != null && advertises.size() > 0) {
            advertises = null;
            newResponseUpdate = true;
        }
        if (readPageInsertAdInfo != null) {
            readPageInsertAdInfo = null;
            newResponseUpdate = true;
        }
        if (chapterAdvertiseInfo != null) {
            chapterAdvertiseInfo = null;
            newResponseUpdate = true;
        }
        if (supportBannerInjectOnContent) {
            supportBannerInjectOnContent = false;
            newResponseUpdate = true;
        }
        if (chapterEndDelAd != null) {
            chapterEndDelAd = null;
            newResponseUpdate = true;
        }
        if (delAdInfo != null) {
            delAdInfo = null;
            newResponseUpdate = true;
        }
    }

    /**
     * Unlike clearAdvertiseAfterPaySuccess, this leaves chapterAdvertiseInfo in place and does not
     * touch newResponseUpdate.
     */
    public void clearAdvertiseConfig() {
        advertises = null;
        delAdInfo = null;
        chapterEndDelAd = null;
        supportBannerInjectOnContent = false;
        readPageInsertAdInfo = null;
    }

    /**
     * 获取日志
     */
    public String getLogMessage() {
        // Logs identity, flags and the cache time, but not the response, ad lists or notes.
        final StringBuilder sb = new StringBuilder("BookChapterInfo{");
        sb.append("newResponseUpdate=").append(newResponseUpdate);
        sb.append(", isCharge=").append(isCharge);
        sb.append(", supportBannerInjectOnContent=").append(supportBannerInjectOnContent);
        sb.append(", filePath='").append(filePath).append('\'');
        sb.append(", bookId='").append(bookId).append('\'');
        sb.append(", bookName='").append(bookName).append('\'');
        sb.append(", chapterUrl='").append(chapterUrl).append('\'');
        sb.append(", chapterIndex=").append(chapterIndex);
        sb.append(", chapterName='").append(chapterName).append('\'');
        sb.append(", chapterId='").append(chapterId).append('\'');
        sb.append(", fileSize=").append(fileSize);
        sb.append(", hasPayInfo=").append(hasPayInfo);
        sb.append(", hasHintInfo=").append(hasHintInfo);
        sb.append(", responseCacheTime").append(responseCacheTime);
        sb.append('}');
        return sb.toString();
    }
}
