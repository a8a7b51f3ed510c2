/*
 * A multi-type adapter for RecommendItem lists that registers the topic, added-topic and
 * every-chat providers and sends each row to a provider based on the item's itemType.
 */
package com.drabetro.cloud.providerhelper

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.drabetro.cloud.entities.RecommendItem

class NewsAdapter : BaseProviderMultiAdapter<RecommendItem> {
    public constructor() : super(null) {
        addItemProvider()
    }

    /**
     * fullScreen is passed on only to EveryChatProvider.
     */
    public constructor(isRecommendList: Boolean, fullScreen: Boolean = false) : this() {
        addItemProvider(isRecommendList, fullScreen)
    }

    private fun addItemProvider(
        isRecommendList: Boolean = false,
        fullScreen: Boolean = false,
    ) {
        addItemProvider(RecomdTopicProvider())
        addItemProvider(RecomdTopicAddedProvider())
        addItemProvider(EveryChatProvider(fullScreen))
    }

    /**
     * The value returned must match the itemViewType of a registered provider, for example
     * NewItem.EVERYCHAT for EveryChatProvider.
     */
    override fun getItemType(data: List<RecommendItem>, position: Int): Int {
        return data[position].itemType
    }
}
