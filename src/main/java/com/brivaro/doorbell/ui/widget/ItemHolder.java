/*
 * Declares a package-private class with no fields or methods.
 */
package com.brivaro.doorbell.ui.widget;

class ItemHolder {
}
