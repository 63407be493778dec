/*
 * Declares PluginHomeModel with no members of its own, so everything comes from APluginHomeModel.
 */
package com.calbedor.plugin.merge.model;

public class PluginHomeModel extends APluginHomeModel {

}
