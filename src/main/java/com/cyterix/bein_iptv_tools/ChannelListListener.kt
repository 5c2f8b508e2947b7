package com.cyterix.bein_iptv_tools

/**
 * Rebuilds the activity's items list, adding at most one Comment per child.
 */
class ChannelListListener(val host: CommentsLoader) : b.b.c.a.u {
    override fun a(snapshot: b.b.c.a.c_2) {
        try {
            host.activity.items.clear()
            for (data in snapshot.a()) {
                val fetchedItems = data.e() as HashMap<String, String>
                // only the first entry of each child is read
                for (item in fetchedItems.keys) {
                    val description = fetchedItems[item]!!
                    // Values look like "a@b". A value without '@' throws on columns[1], and the
                    // catch keeps the items added so far.
                    val columns = description.split("@")
                    host.activity.items.add(Comment(item, columns[0], columns[1]))
                    break
                }
            }
        } catch (ex: Exception) {
        } finally {
            try{
                // Runs even after a failure so whatever was added is shown. A null adapter is
                // swallowed.
                host.activity.adapter!!.notifyDataSetChanged()

            }catch (ex: Exception) {

            }
        }

    }

    override fun a(error: b.b.c.a.d_2) {
    }
}
