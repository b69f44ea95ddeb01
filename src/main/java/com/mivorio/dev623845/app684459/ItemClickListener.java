package com.mivorio.dev623845.app684459;

public interface ItemClickListener {
    void onItemClick(int position);
}
