/*
 * Stand-in for com.helplets.awt.PercentLayout, which Maven Central does not serve: a layout that
 * places each component by edges given in percent of its container, with only what newtrhap uses.
 */
package com.helplets.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * PercentLayout places each component by the constraints it is added with, such as
 * "left=20 right=100 top=15 bottom=30": its edges in percent of the container's width and height.
 *
 */
public class PercentLayout implements LayoutManager {

/**
 * the edges left, right, top, bottom of each component, in percent
 */
	Map<Component, int[]> edges = new HashMap<Component, int[]>();

/**
 * reads the edges from constraints; an edge not named is 0
 */
	public void addLayoutComponent(String constraints, Component comp) {
		int[] edge = new int[4];
		StringTokenizer st = new StringTokenizer(constraints, " =");
		while (st.hasMoreTokens()) {
			edge[Arrays.asList("left", "right", "top", "bottom").indexOf(st.nextToken())] = Integer.parseInt(st.nextToken());
		}
		edges.put(comp, edge);
	}

	public void removeLayoutComponent(Component comp) {
		edges.remove(comp);
	}

	public Dimension preferredLayoutSize(Container parent) {
		return parent.getSize();
	}

	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(0, 0);
	}

/**
 * sets the bounds of each component from its edges and the container's size inside its insets
 */
	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int width = parent.getWidth() - in.left - in.right;
		int height = parent.getHeight() - in.top - in.bottom;
		for (Component comp : parent.getComponents()) {
			int[] edge = edges.get(comp);
			if (edge != null) {
				int x = in.left + width * edge[0] / 100;
				int y = in.top + height * edge[2] / 100;
				comp.setBounds(x, y, in.left + width * edge[1] / 100 - x, in.top + height * edge[3] / 100 - y);
			}
		}
	}
}
