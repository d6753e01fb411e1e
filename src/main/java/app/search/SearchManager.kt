/*
 * Searches a fixed set of images and videos, plus address-tagged media fetched from
 * MediaDataSource, and groups the matches into SearchResultItem entries. searchAll runs the name,
 * address and caption searches in that order and concatenates their groups, so one media item can
 * appear in several groups. searchResult merges all groups into a single deduplicated item of type
 * -1, and refreshResult repeats a search from an existing item's title. Each group keeps a total
 * count plus separate image and video counts next to its media list.
 */
package app.search

import android.text.TextUtils
import app.gallery.model.SearchResultItem
import app.media.dao.MediaDataSource
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.util.Collections
import kotlin.math.abs

/**
 * 相册全部搜索
 */
class SearchManager(
    mImageItems: List<ImageItem>,
    mVideoItems: List<VideoItem>,
    mAppMediaDao: MediaDataSource
) {

    /**
     * Images and videos kept in sortComparator order; name and caption groups list their media in
     * this order.
     */
    private val mediaItems = ArrayList<MediaItem>()
    private val mAppMediaDao: MediaDataSource

    init {
        mediaItems.addAll(mImageItems)
        mediaItems.addAll(mVideoItems)
        Collections.sort(mediaItems, MediaItem.sortComparator())
        this.mAppMediaDao = mAppMediaDao
    }


    /**
     * An empty searchText matches every non-null name, label, address and caption, because
     * contains with an empty string is true.
     */
    fun searchAll(searchText: String): List<SearchResultItem> {
        val list = ArrayList<SearchResultItem>()
        //按名搜索
        val nameResultList = searchByName(searchText)
        list.addAll(nameResultList)
        //按地址搜索
        val addressList = searchByAddress(searchText)
        list.addAll(addressList)
        //按标题搜索
        val captionList = searchByCaption(searchText)
        list.addAll(captionList)
        return list
    }

    /**
     * Merges the media of every group into one item, keeping its mediaList sorted by
     * sortComparator and skipping any media that compares equal to one already present, so the
     * counts reflect distinct items.
     */
    fun searchResult(searchText: String): SearchResultItem {
        val list = searchAll(searchText)
        // Type -1 marks this merged result, and refreshResult checks for that type to rebuild it
        // through searchResult.
        val searchResultItem = SearchResultItem(title = searchText, type = -1)
        list.forEach {
            it.mediaList.forEach { mediaItem ->
                val searchResultItemMediaItemIndex = Collections.binarySearch(
                    searchResultItem.mediaList,
                    mediaItem,
                    MediaItem.sortComparator()
                )
                // A negative binarySearch result encodes the insertion point as -(point) - 1, so
                // -3 means insert at index 2, which abs(index) - 1 yields.
                if (searchResultItemMediaItemIndex < 0) {
                    val pos = abs(searchResultItemMediaItemIndex) - 1
                    searchResultItem.mediaList.add(pos, mediaItem)
                    searchResultItem.count++
                    if (mediaItem is ImageItem) {
                        searchResultItem.imageCount++
                    } else if (mediaItem is VideoItem) {
                        searchResultItem.videoCount++
                    }
                }
            }
        }
        return searchResultItem
    }

    /**
     * Re-runs the search behind an existing result. Type -1 uses the merged searchResult, while
     * other types scan searchAll and keep the last group whose title equals the old title. When
     * nothing matches, or the title is null, the given item is cleared in place and returned.
     */
    fun refreshResult(searchResultItem: SearchResultItem): SearchResultItem {
        val searchText = searchResultItem.title
        var searchList: List<SearchResultItem?>? = null
        var newSearchResultItem: SearchResultItem? = null
        if (searchText != null) {
            searchList = if (searchResultItem.type == -1) {
                listOf(searchResult(searchText))
            } else {
                searchAll(searchText)
            }
            if (searchList.isNotEmpty()) {
                searchList.forEach {
                    // TextUtils.equals treats a null title as unequal to the non-null searchText.
                    if (TextUtils.equals(searchText, it?.title)) {
                        newSearchResultItem = it
                    }
                }
            }
        }
        if (newSearchResultItem == null) {
            searchResultItem.count = 0
            searchResultItem.videoCount = 0
            searchResultItem.imageCount = 0
            searchResultItem.mediaList.clear()
        }
        return newSearchResultItem ?: searchResultItem
    }

    /**
     * 地址搜索
     */
    private fun searchByAddress(searchText: String): List<SearchResultItem> {
        // Fetched from the data source on every call instead of taken from mediaItems, then merged
        // and sorted the same way.
        val images = mAppMediaDao.getImagesWithAddress()
        val videos = mAppMediaDao.getVideosWithAddress()
        val searchList = ArrayList<MediaItem>()
        searchList.addAll(images)
        searchList.addAll(videos)
        Collections.sort(searchList, MediaItem.sortComparator())
        val addressMap = HashMap<String, SearchResultItem>()
        val searchResultList = ArrayList<SearchResultItem>()
        searchList.forEach { mediaItem ->
            val address = mediaItem.address
            // The address only gates the item; matching uses the joined parts. Country "A", adminArea
            // null and subLocality "B" give "A, B". With no country the string starts with ", ".
            if (address != null) {
                val fullAddressBuilder = StringBuilder()
                val country = mediaItem.countryName
                country?.let { fullAddressBuilder.append(it) }
                val adminArea = mediaItem.admin
                adminArea?.let { fullAddressBuilder.append(", ").append(it) }
                val subLocality = mediaItem.locality
                subLocality?.let { fullAddressBuilder.append(", ").append(it) }
                val thoroughfare = mediaItem.thoroughfare
                thoroughfare?.let { fullAddressBuilder.append(", ").append(it) }
                val fullAddress = fullAddressBuilder.toString()
                // The match on the joined address ignores case, and media that share the same
                // joined address share one group of type 1.
                if (fullAddress.contains(searchText, true)) {
                    var searchResultItem = addressMap[fullAddress]
                    if (searchResultItem == null) {
                        searchResultItem =
                            SearchResultItem(
                                searchText,
                                fullAddress,
                                type = 1
                            )
                        searchResultList.add(searchResultItem)
                        addressMap[fullAddress] = searchResultItem
                    }
                    searchResultItem.count++
                    searchResultItem.mediaList.add(mediaItem)
                    if (mediaItem is ImageItem) {
                        searchResultItem.imageCount++
                    } else if (mediaItem is VideoItem) {
                        searchResultItem.videoCount++
                    }
                }

            }
        }
        return searchResultList
    }

    /**
     * 按标题搜索
     */
    private fun searchByCaption(searchText: String): List<SearchResultItem> {
        val captionMap = HashMap<String, SearchResultItem>()
        val list = ArrayList<SearchResultItem>()
        mediaItems.forEach { mediaItem ->
            val caption = mediaItem.title
            // Unlike the name and address searches, caption matching is case-sensitive, so the
            // caption "Beach" does not match "beach"; groups are keyed by the exact caption.
            if (caption != null && caption.contains(searchText)) {
                var searchResultItem = captionMap[caption]
                if (searchResultItem == null) {
                    searchResultItem = SearchResultItem(
                        searchText,
                        caption,
                        type = 2
                    )
                    captionMap[caption] = searchResultItem
                    list.add(searchResultItem)
                }
                searchResultItem.count++
                searchResultItem.mediaList.add(mediaItem)
                if (mediaItem is ImageItem) {
                    searchResultItem.imageCount++
                } else if (mediaItem is VideoItem) {
                    searchResultItem.videoCount++
                }
            }
        }
        return list
    }

    /**
     * 按名搜索
     */
    private fun searchByName(searchText: String): List<SearchResultItem> {
        val list = ArrayList<SearchResultItem>()
        val nameMap = HashMap<String, SearchResultItem>()
        // Display names and labels are matched ignoring case. Both use nameMap, so a label equal
        // to another item's display name adds to that name's group instead of creating a new one.
        mediaItems.forEach { mediaItem ->
            val name = mediaItem.displayName
            if (name != null && name.contains(searchText, true)) {
                var searchResultItem = nameMap[name]
                if (searchResultItem == null) {
                    searchResultItem = SearchResultItem(searchText, name)
                    list.add(searchResultItem)
                    nameMap[name] = searchResultItem
                }
                // The !! holds because the branch above stores a new item whenever the map had
                // none for this key.
                searchResultItem!!.count++
                if (mediaItem is ImageItem) {
                    searchResultItem!!.imageCount++
                } else if (mediaItem is VideoItem) {
                    searchResultItem!!.videoCount++
                }
                searchResultItem!!.mediaList.add(mediaItem)
            }
            val tag = mediaItem.label
            if (tag != null && tag.contains(searchText, true)) {
                var searchResultItem = nameMap[tag]
                if (searchResultItem == null) {
                    searchResultItem = SearchResultItem(searchText, tag)
                    list.add(searchResultItem)
                    nameMap[tag] = searchResultItem
                }
                searchResultItem!!.count++
                if (mediaItem is ImageItem) {
                    searchResultItem!!.imageCount++
                } else if (mediaItem is VideoItem) {
                    searchResultItem!!.videoCount++
                }
                searchResultItem!!.mediaList.add(mediaItem)
            }
        }
        return list
    }

}
