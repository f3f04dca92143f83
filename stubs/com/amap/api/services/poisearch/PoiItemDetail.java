// Part of the stand-in for the AMap search SDK (com.amap.api.services), whose served versions lack
// this class: the detail of one place. The app only names it in its OnPoiSearchListener and never
// asks for a detail, so the stand-in never makes one.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
