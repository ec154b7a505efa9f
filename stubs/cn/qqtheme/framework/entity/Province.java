// Stand-in for the AndroidPicker library (not served): a province of the address picker. The app
// only keeps lists and LiveData of it, with no members used.
package cn.qqtheme.framework.entity;

public class Province {
}
