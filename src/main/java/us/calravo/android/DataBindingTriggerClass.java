package us.calravo.android;

/**
 * This class is a trigger to enable Data Binding in this module. Feel free to delete when you have
 * other classes using data binding in this module.
 */
public class DataBindingTriggerClass {
}
