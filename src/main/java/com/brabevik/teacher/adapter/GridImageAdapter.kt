// Stands in for the missing picture grid adapter (adapter.GridImageAdapter); of it only the delete callback is used.
package com.brabevik.teacher.adapter

class GridImageAdapter {

    /**
     * pos is the index of the deleted picture.
     */
    interface onDeletePicClickListener {
        fun onDeletePicClick(pos: Int)
    }
}
