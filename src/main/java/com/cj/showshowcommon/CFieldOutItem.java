/*
 * Empty class with no fields or methods; only its type exists.
 */
package com.cj.showshowcommon;

public class CFieldOutItem {
}
