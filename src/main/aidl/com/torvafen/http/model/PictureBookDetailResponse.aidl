package com.torvafen.http.model;

parcelable PictureBookDetailResponse;
