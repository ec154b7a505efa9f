// Stand-in for the AndroidPicker library (not served): a city of the address picker. The app only
// keeps a LiveData of it, with no members used.
package cn.qqtheme.framework.entity;

public class City {
}
