/*
 * Lays out a tabbed pane whose tabs sit in a strip that can be scrolled, with a leading and a
 * trailing scroll panel at the ends of the strip. arrangeTabs writes every tab rectangle into the
 * UI's shared tab-rect and run arrays, balances and stretches the runs, shifts the tabs past the
 * leading panel and records prevButtonBounds and nextButtonBounds. layoutContainer calls the
 * inherited layoutTabs and then sizes the tab container, the two scroll panels and the content
 * components, reading the button bounds and the run count and maximum tab sizes kept on the UI.
 * computeTabBlockHeight and computeTabBlockWidth count wrapped rows to estimate the tab area for
 * preferred sizing.
 */
package de.gardarix.cezanne.swing.tabbedpane;

import de.gardarix.cezanne.sun.CezanneSunInternals;
import de.gardarix.cezanne.swing.CezanneTabbedPaneUI;
import de.gardarix.cezanne.util.CezanneUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.SwingConstants;

public class ScrollableTabLayout extends TabLayout
{
  /** The bounds of the button used to scroll to the previous tabs */
  protected Rectangle prevButtonBounds = new Rectangle();
  
  /** The bounds of the button used to scroll to the next tabs */
  protected Rectangle nextButtonBounds = new Rectangle();

  public ScrollableTabLayout(CezanneTabbedPaneUI cezanneTabbedPaneUI)
  {
    super(cezanneTabbedPaneUI);
  }

  /**
   * Width of the tab area for LEFT/RIGHT placement: the widest tab plus the left and right insets
   * plus both scroll panel extents queried with second argument true. For example, 80 + 2 + 2 + 16
   * + 16 = 116.
   */
  @Override
  protected int getTabAreaWidth(Insets insets)
  {
    return ui.calculateMaxTabWidth() + insets.left + insets.right
        + ui.getLeadingScrollPanel().getExtent(true, true)
        + ui.getTrailingScrollPanel().getExtent(true, true);
  }

  /**
   * Height counterpart of getTabAreaWidth: the tallest tab plus the top and bottom insets plus
   * both scroll panel extents queried with second argument false.
   */
  @Override
  protected int getTabAreaHeight(Insets insets)
  {
    return ui.calculateMaxTabHeight() + insets.top + insets.bottom
        + ui.getLeadingScrollPanel().getExtent(true, false)
        + ui.getTrailingScrollPanel().getExtent(true, false);
  }
  
  /**
   * Computes the height of the tab block for horizontal tab placement
   * 
   * @param tabColumnWidth The maximum Width of the tab block
   * @param insets The insets of the tabbed pane
   * @return The height of the tab block
   */
  @Override
  protected int computeTabBlockHeight(int tabColumnWidth, Insets insets)
  {
    boolean flag = LayoutFlags.alternateFlow;
    
    int tabCount = tabbedPane.getTabCount();
    if(tabCount == 0)
      return 0;
    
    int tabColumnXPosition = 0;
    // The usable row length excludes the insets and both scroll panels, which take space at the
    // ends of the row.
    tabColumnWidth = tabColumnWidth - insets.left - insets.right;
    tabColumnWidth = tabColumnWidth - ui.getLeadingScrollPanel().getExtent(true, true);
    tabColumnWidth = tabColumnWidth - ui.getTrailingScrollPanel().getExtent(true, true);
    
    int gap = ui.getHorizontalTabGap();
    int rowsRequired = 1;
    // Counts wrapped rows. A tab that starts a row never wraps, so a tab wider than the row still
    // occupies exactly one row. With usable width 200, gap 4 and three tabs of 80, the x positions
    // run 0, 84, 168; the third tab ends at 248 > 200, so rowsRequired becomes 2.
    for(int i = 0; i < tabCount; i++)
    {
      int tabWidth = ui.calculateTabWidth(i);
      if(flag) 
        return tabColumnXPosition;
      
      if(tabColumnXPosition != 0 && tabColumnXPosition + tabWidth > tabColumnWidth)
      {
        rowsRequired++;
        tabColumnXPosition = 0;
      }
      
      tabColumnXPosition += tabWidth + gap;
      
      if(flag) break;
    }
    
    // The row count is turned into a pixel height using the tallest tab.
    return ui.calculateTabAreaHeight(rowsRequired, ui.calculateMaxTabHeight());
  }
  
  /**
   * Computes the width of the tab block for vertical tab placement
   * 
   * @param tabRowHeight The maximum Height of the tab block
   * @param insets The insets of the tabbed pane
   * @return The width of the tab block
   */
  @Override
  protected int computeTabBlockWidth(int tabRowHeight, Insets insets)
  {
    boolean flag = LayoutFlags.alternateFlow;
    
    int tabCount = tabbedPane.getTabCount();
    if(tabCount == 0)
      return 0;
    
    // Mirrors computeTabBlockHeight along the vertical axis: tab heights are accumulated against
    // the usable height, and the row count becomes a width.
    int tabColumnXPos = 0;
    tabRowHeight = tabRowHeight - insets.top - insets.bottom;
    tabRowHeight = tabRowHeight - ui.getLeadingScrollPanel().getExtent(true, false);
    tabRowHeight = tabRowHeight - ui.getTrailingScrollPanel().getExtent(true, false);
    
    int gap = ui.getVerticalTabGap();
    int rowsRequired = 1;
    for(int i = 0; i < tabCount; i++)
    {
      int tabHeight = ui.calculateTabHeight(i);
      if(flag)
        return tabColumnXPos;
      
      if(tabColumnXPos != 0 && tabColumnXPos + tabHeight > tabRowHeight)
      {
        rowsRequired++;
        tabColumnXPos = 0;
      }
      
      tabColumnXPos += tabHeight + gap;
      
      if(flag) break;
    }
    
    return ui.calculateTabAreaWidth(rowsRequired, ui.calculateMaxTabWidth());
  }

  @Override
  public void layoutContainer(Container container)
  {
    boolean flag = LayoutFlags.alternateFlow;
    
    // Index -1 clears the rollover tab before the tabs are rearranged.
    ui.setRolloverTab(-1);
    
    int tabPlacement = tabbedPane.getTabPlacement();
    Insets insets = tabbedPane.getInsets();
    int selectedIndex = tabbedPane.getSelectedIndex();
    
    Component selectedTabComp = ui.getVisibleComponent();
    Component selectedComp = null;
    boolean selectionChanged = false;

    // The tab rectangles and the run count must be computed first, because the content and button
    // bounds below are derived from them.
    layoutTabs();
    
    // With no selection, the previously visible component is detached and no content component is
    // chosen.
    if(selectedIndex < 0)
    {
      if(selectedTabComp != null) 
      {
        ui.setVisibleComponent(null);
        if(flag)
          selectedComp = tabbedPane.getComponentAt(selectedIndex);
      }
    }
    else
    {
      selectedComp = tabbedPane.getComponentAt(selectedIndex);
    }

    Insets contentInsets = ui.getContentBorderInsets();
    if(selectedComp != null)
    {
      // selectionChanged is set only when the selection moved to a different component while the
      // old visible component held focus; it decides the focus request at the end.
      if(selectedComp != selectedTabComp && selectedTabComp != null && 
          CezanneUtil.findFocusOwner(selectedTabComp) != null)
        selectionChanged = true;
      
      ui.setVisibleComponent(selectedComp);
    }

    Rectangle rectangle = tabbedPane.getBounds();
    // Counts every child of the pane, including the tab container and the scroll panels, not only
    // the tab contents.
    int tabCount = tabbedPane.getComponentCount();
    componentLayout:
    {
      if(tabCount > 0)
      {
        int contentArea_X = 0;
        int contentArea_Y = 0;
        int contentAreaWidth = 0;
        int contentAreaHeight = 0;
        
        // Exactly one of contentAreaWidth or contentAreaHeight becomes the tab-area size,
        // depending on which edge holds the tabs. LEFT and TOP also push the content origin past
        // the tab area; RIGHT and BOTTOM only shrink the content.
        switch(tabPlacement)
        {
          case SwingConstants.LEFT:
            contentAreaWidth = ui.calculateTabAreaWidth(ui.getRunCount(), ui.getMaxTabWidth());
            
            contentArea_X = insets.left + contentAreaWidth + contentInsets.left;
            contentArea_Y = insets.top + contentInsets.top;
            
            if(!flag) 
              break;
          
          case SwingConstants.RIGHT:
            contentAreaWidth = ui.calculateTabAreaWidth(ui.getRunCount(), ui.getMaxTabWidth());
            
            contentArea_X = insets.left + contentInsets.left;
            contentArea_Y = insets.top + contentInsets.top;
            
            if(!flag)
              break;
          
          case SwingConstants.BOTTOM:
            contentAreaHeight = ui.calculateTabAreaHeight(ui.getRunCount(), ui.getMaxTabHeight());
            
            contentArea_X = insets.left + contentInsets.left;
            contentArea_Y = insets.top + contentInsets.top;
            
            if(!flag)
              break;
            
          default:
            contentAreaHeight = ui.calculateTabAreaHeight(ui.getRunCount(), ui.getMaxTabHeight());
            
            contentArea_X = insets.left + contentInsets.left;
            contentArea_Y = insets.top + contentAreaHeight + contentInsets.top;
        }

        // Content size is the pane size minus the tab area, the pane insets and the content border
        // insets. For TOP placement on a 400-wide pane with insets 2+2 and content insets 1+1, the
        // width is 400 - 0 - 4 - 2 = 394.
        int contentWidth = rectangle.width - contentAreaWidth - insets.left - insets.right - 
            contentInsets.left - contentInsets.right;
        
        int contentHeight = rectangle.height - contentAreaHeight - insets.top - insets.bottom - 
            contentInsets.top - contentInsets.bottom;
        
        for(int k = 0; k < tabCount; k++)
        {
          Component tabComponent = tabbedPane.getComponent(k);
          if(flag) 
            break componentLayout;
          
          // The tab container spans the full pane across the tab axis, and its depth is the tab
          // area plus all four insets. With TOP placement, a 30-pixel tab area, insets 2+2 and
          // content insets 1+1, it is 36 tall; with BOTTOM placement it is anchored to the bottom
          // edge.
          if(tabComponent == ui.getTabContainer())
          {
            int containerWidth = contentAreaWidth == 0 ? rectangle.width : contentAreaWidth + insets.left + 
                insets.right + contentInsets.left + contentInsets.right;
            
            int containerHeight = contentAreaHeight == 0 ? rectangle.height : contentAreaHeight + insets.top + 
                insets.bottom + contentInsets.top + contentInsets.bottom;
            
            int containerX = 0;
            int containerY = 0;
            if(tabPlacement == SwingConstants.BOTTOM)
            {
              containerY = rectangle.height - containerHeight;
            }

            if(tabPlacement == SwingConstants.RIGHT)
            {
              containerX = rectangle.width - containerWidth;
            }
            
            tabComponent.setBounds(containerX, containerY, containerWidth, containerHeight);
            
            if(!flag) continue;
          }
          
          // The leading panel is aligned at its preferred size inside prevButtonBounds and is
          // hidden when the aligned rectangle is empty.
          if(tabComponent == ui.getLeadingScrollPanel())
          {
            Rectangle arrowButtonBounds = CezanneUtil.align(prevButtonBounds, 
                ui.getLeadingScrollPanel().getPreferredSize(), ui.getLeadingScrollPanel().getAlignment());
            
            if(arrowButtonBounds.isEmpty())
            {
              tabComponent.setVisible(false);
              if(flag)
              {
                tabComponent.setBounds(arrowButtonBounds);
                tabComponent.setVisible(true);
              }
            }
            else
            {
              tabComponent.setBounds(arrowButtonBounds);
              tabComponent.setVisible(true);
            }
            
            if(!flag) continue;
          }
          
          if(tabComponent == ui.getTrailingScrollPanel())
          {
            Rectangle nextButtonBounds = CezanneUtil.align(this.nextButtonBounds, 
                ui.getTrailingScrollPanel().getPreferredSize(), ui.getTrailingScrollPanel().getAlignment());

            if(nextButtonBounds.isEmpty())
            {
              tabComponent.setVisible(false);
              if(flag)
              {
                tabComponent.setBounds(nextButtonBounds);
                tabComponent.setVisible(true);
              }
            }
            else
            {
              tabComponent.setBounds(nextButtonBounds);
              tabComponent.setVisible(true);
            }
            
            if(flag)
              tabComponent.setBounds(contentArea_X, contentArea_Y, contentWidth, contentHeight);
          }
          else
          {
            // Each remaining child gets the same content rectangle; this method does not hide
            // unselected tab contents.
            tabComponent.setBounds(contentArea_X, contentArea_Y, contentWidth, contentHeight);
          }
        }
      }
      
      // Runs even when the pane has no children.
      layoutTabComponents();
    }
    
    // Focus returns to the tabbed pane only after a focus-holding selection change and only when
    // isComponentSupported reports false for the new visible component.
    if(selectionChanged && !CezanneSunInternals.get().isComponentSupported(
        ui.getVisibleComponent()))
    {
      tabbedPane.requestFocus();
    }
  }

  /**
   * Positions the custom tab components inside the tab container. Tab rectangles are in
   * tabbed-pane coordinates, so the container's location is subtracted: with the container at
   * y=370 and a tab at y=372, the component goes to y=2. Tabs without a component are skipped.
   */
  protected void layoutTabComponents()
  {
    boolean flag = LayoutFlags.alternateFlow;
    
    if(ui.getTabContainer() == null)
      return;
    
    Rectangle rectangle = new Rectangle();
    int innerX = -ui.getTabContainer().getX();
    int innerY = -ui.getTabContainer().getY();
    
    for(int i = 0; i < tabbedPane.getTabCount(); i++)
    {
      Component tabComponent = tabbedPane.getTabComponentAt(i);
      
      if(tabComponent == null && !flag)
        continue;
      
      ui.getTabBounds(i, rectangle);
      rectangle.x = rectangle.x + innerX;
      rectangle.y = rectangle.y + innerY;
      layoutTabComponent(i, tabComponent, rectangle);
      
      if(flag)
        break;
    }
  }
  
  @Override
  protected void arrangeTabs()
  {
    boolean flag = LayoutFlags.alternateFlow;
    
    int tabPlacement = tabbedPane.getTabPlacement();
    int tabCount = tabbedPane.getTabCount();
    Dimension tabPaneSize = tabbedPane.getSize();
    Insets tabPaneInsets = tabbedPane.getInsets();
    Insets borderInsets = ui.getTabAreaInsets();
    int selectedTabIndex = tabbedPane.getSelectedIndex();
    
    // Every placement other than LEFT and RIGHT, including TOP, is treated as horizontal.
    boolean isHorizontal = (tabPlacement != SwingConstants.LEFT && 
        tabPlacement != SwingConstants.RIGHT);
    
    // The combined length of both scroll panels along the tab axis, which is taken off the end of
    // the tab area.
    int nextPrevButtonsSize = 
        ui.getLeadingScrollPanel().getExtent(true, isHorizontal)
        + ui.getTrailingScrollPanel().getExtent(true, isHorizontal);
    
    int x = 0;
    int y = 0;
    int widthOfTabArea = 0;
    
    // Sets the start corner of the first run and widthOfTabArea, an end coordinate rather than a
    // length. For TOP on a 500-wide pane with right insets 2 and 3 and 40 pixels of buttons, it is
    // 500 - 45 = 455.
    switch(tabPlacement)
    {
      case SwingConstants.LEFT:
        ui.setMaxTabWidth(ui.calculateMaxTabWidth());
        x = tabPaneInsets.left + borderInsets.left;
        y = tabPaneInsets.top + borderInsets.top;
        widthOfTabArea = tabPaneSize.height - (tabPaneInsets.bottom + 
            borderInsets.bottom + nextPrevButtonsSize);
        
        if(!flag)
          break;
      
      case SwingConstants.RIGHT:
        ui.setMaxTabWidth(ui.calculateMaxTabWidth());
        x = tabPaneSize.width - tabPaneInsets.right - borderInsets.right - 
            ui.getMaxTabWidth();
        y = tabPaneInsets.top + borderInsets.top;
        widthOfTabArea = tabPaneSize.height - (tabPaneInsets.bottom + 
            borderInsets.bottom + nextPrevButtonsSize);
        
        if(!flag)
          break;
      
      case SwingConstants.BOTTOM:
        ui.setMaxTabHeight(ui.calculateMaxTabHeight());
        x = tabPaneInsets.left + borderInsets.left;
        y = tabPaneSize.height - tabPaneInsets.bottom - borderInsets.bottom - 
            ui.getMaxTabHeight();
        widthOfTabArea = tabPaneSize.width - (tabPaneInsets.right + 
            borderInsets.right + nextPrevButtonsSize);
        
        if(!flag) 
          break;
      
      default:
        ui.setMaxTabHeight(ui.calculateMaxTabHeight());
        x = tabPaneInsets.left + borderInsets.left;
        y = tabPaneInsets.top + borderInsets.top;
        widthOfTabArea = tabPaneSize.width - (tabPaneInsets.right + 
            borderInsets.right + nextPrevButtonsSize);
    }
    
    // The amount that adjacent runs overlap, subtracted from each run step below.
    int minMarginToLeft = ui.getTabRunOverlay();
    
    Rectangle rectangles[] = ui.getTabRects();
    int runs[] = ui.getTabRuns();
    // The run count and selected run are reset before the zero-tab return, so an empty pane leaves
    // no stale runs.
    ui.setRunCount(0);
    ui.setSelectedRun(-1);
    
    if(tabCount == 0)
      return;
    
    int horizontalGap = ui.getHorizontalTabGap();
    int verticalGap = ui.getVerticalTabGap();
    // Tabs are laid end to end with the gap. A tab that is not at the start of its run and would
    // end past widthOfTabArea starts a new run; runs[] records the index of the first tab of each
    // run and is enlarged through the UI when full. The maximum tab width, or height for vertical
    // tabs, is recomputed as a running maximum from zero.
    for(int i = 0; i < tabCount; i++)
    {
      Rectangle rectangle = rectangles[i];
      if(flag)
        break;
      
      if(isHorizontal)
      {
        if(i > 0)
        {
          rectangle.x = rectangles[i - 1].x + rectangles[i - 1].width + horizontalGap;
        }
        else
        {
          runs[0] = 0;
          ui.setRunCount(1);
          ui.setMaxTabWidth(0);
          rectangle.x = x;
        }
        rectangle.width = ui.calculateTabWidth(i);
        ui.setMaxTabWidth(Math.max(ui.getMaxTabWidth(), rectangle.width));
        if(rectangle.x > x && rectangle.x + rectangle.width > widthOfTabArea)
        {
          if(ui.getRunCount() > runs.length - 1)
          {
            ui.expandTabRunsArray();
            runs = ui.getTabRuns();
          }
          
          runs[ui.getRunCount()] = i;
          ui.setRunCount(ui.getRunCount() + 1);
          rectangle.x = x;
        }
        rectangle.y = y;
        rectangle.height = ui.getMaxTabHeight();
      }
      else
      {
        if(i > 0)
        {
          rectangle.y = rectangles[i - 1].y + rectangles[i - 1].height + verticalGap;
        }
        else
        {
          runs[0] = 0;
          ui.setRunCount(1);
          ui.setMaxTabHeight(0);
          rectangle.y = y;
        }
        rectangle.height = ui.calculateTabHeight(i);
        ui.setMaxTabHeight(Math.max(ui.getMaxTabHeight(), rectangle.height));
        if(rectangle.y > y && rectangle.y + rectangle.height > widthOfTabArea)
        {
          if(ui.getRunCount() > runs.length - 1)
          {
            ui.expandTabRunsArray();
            runs = ui.getTabRuns();
          }

          runs[ui.getRunCount()] = i;
          ui.setRunCount(ui.getRunCount() + 1);
          rectangle.y = y;
        }
        
        rectangle.x = x;
        rectangle.width = ui.getMaxTabWidth();
      }
      
      if(i == selectedTabIndex)
        ui.setSelectedRun(ui.getRunCount() - 1);
    }

    // Balancing, the selected-run lookup and rotation apply only when the tabs wrapped into more
    // than one run.
    if(!flag && ui.getRunCount() > 1)
    {
      constrainSelectedTab(tabPlacement, tabCount, 
          isHorizontal ? x : y, widthOfTabArea);
      
      ui.setSelectedRun(ui.getRunForTab(tabCount, selectedTabIndex));
      
      if(ui.shouldRotateTabRuns(tabPlacement))
      {
        rotateTabRuns(tabPlacement, ui.getSelectedRun());
      }
    }
    
    int runCount = ui.getRunCount();
    int maxTabWidth = ui.getMaxTabWidth();
    int maxTabHeight = ui.getMaxTabHeight();
    // 32767 seeds the minimum search over the tab rectangles below.
    int dx = 32767;
    int dy = 32767;
    
    // Position the runs, starting with the last one
    int run = runCount - 1;
    // Runs are placed from the last index down to 0, each one stepping by the maximum tab size
    // minus the overlap, toward the content area for BOTTOM and RIGHT.
    for(; run >= 0; run--)
    {
      int start = runs[run];
      if(flag)
      {
        dx = run;
        dy = start;
        break;
      }
      
      // A run ends just before the next run's start; a next start of 0 marks the final run. With
      // runs [0, 4, 7] and 10 tabs, run 2 covers 7..9 and run 1 covers 4..6.
      int nextRunStart = runs[run == runCount - 1 ? 0 : run + 1];
      int end = nextRunStart != 0 ? nextRunStart - 1 : tabCount - 1;
      
      if(isHorizontal)
      {
        for(int t = start; t <= end; t++)
        {
          Rectangle rectangle = rectangles[t];
          rectangle.y = y;
          rectangle.x += ui.getTabRunIndent(tabPlacement, run);
        }
        
        if(ui.shouldPadTabRun(tabPlacement, run))
        {
          stretchTabRun(tabPlacement, start, end, widthOfTabArea);
        }
        
        if(tabPlacement == SwingConstants.BOTTOM)
          y -= maxTabHeight - minMarginToLeft;
        else
          y += maxTabHeight - minMarginToLeft;
      }
      else
      {
        for(int t = start; t <= end; t++)
        {
          Rectangle rectangle = rectangles[t];
          rectangle.x = x;
          rectangle.y += ui.getTabRunIndent(tabPlacement, run);
        }
        
        if(ui.shouldPadTabRun(tabPlacement, run))
        {
          stretchTabRun(tabPlacement, start, end, widthOfTabArea);
        }
        
        if(tabPlacement == SwingConstants.RIGHT)
          x -= maxTabWidth - minMarginToLeft;
        else
          x += maxTabWidth - minMarginToLeft;
      }
    }
    
    // The selected tab is padded only after every run has been positioned.
    if(run < 0)
      padSelectedTab(tabPlacement, selectedTabIndex);

    int maxX = 0;
    int maxY = 0;
    
    // Finds the bounding box of all tab rectangles; dx and dy become its top-left corner.
    for(Rectangle rectangle1 : rectangles)
    {
      dx = Math.min(dx, rectangle1.x);
      dy = Math.min(dy, rectangle1.y);
      maxX = Math.max(maxX, rectangle1.x + rectangle1.width - 1);
      maxY = Math.max(maxY, rectangle1.y + rectangle1.height - 1);
      
      if(flag)
        break;
    }
    
    int availableLength = 0;
    if(isHorizontal && !flag)
    {
      availableLength = tabPaneSize.width - tabPaneInsets.left - tabPaneInsets.right - 
          borderInsets.left - borderInsets.right;
    }
    else
    {
      availableLength = tabPaneSize.height - tabPaneInsets.top - tabPaneInsets.bottom - 
          borderInsets.top - borderInsets.bottom;
    }
    // Span of the tabs along the tab axis. For example, dx 3 and maxX 402 give 400.
    int length = Math.max(0, isHorizontal ? maxX - dx + 1 : maxY - dy + 1);
    
    // Entries 1 and 5 of the inherited computeTabRunBounds result serve as the leading and
    // trailing button lengths.
    int finalBoundsAfterScroll[] = computeTabRunBounds(0, availableLength, length);
    int buttonsSizes[] = new int[] {finalBoundsAfterScroll[1], 
        finalBoundsAfterScroll[5]};
    
    // Tabs are shifted along the axis past the leading button, less the leading panel's gap. For
    // example, 20 - 4 = 16.
    int shiftBeforeScroll = buttonsSizes[0];
    if(shiftBeforeScroll > 0)
    {
      shiftBeforeScroll -= ui.getLeadingScrollPanel().getGap();
    }
    
    if(isHorizontal)
    {
      // Both button rectangles span the full cross extent of the tab block; the next button is
      // placed against the trailing end of the pane.
      prevButtonBounds.setBounds(dx, dy, buttonsSizes[0], maxY - dy + 1);
      nextButtonBounds.setBounds(
          tabPaneSize.width - tabPaneInsets.right + borderInsets.right - 
          buttonsSizes[1], dy, buttonsSizes[1], maxY - dy + 1);
    
      for(int k = 0; k < rectangles.length; k++)
      {
        rectangles[k].x += shiftBeforeScroll;
        
        if(flag)
          break;
      }
    }
    else
    {
      prevButtonBounds.setBounds(dx, dy, maxX - dx + 1, buttonsSizes[0]);
      nextButtonBounds.setBounds(dx, tabPaneSize.height - tabPaneInsets.bottom +
          borderInsets.bottom - buttonsSizes[1], maxX - dx + 1, buttonsSizes[1]);
      
      for(int k = 0; k < rectangles.length; k++)
      {
        rectangles[k].y += shiftBeforeScroll;
        
        if(flag)
          return;
      }
    }

    // In right-to-left orientation, horizontal tabs are mirrored. A 500-wide pane with left and
    // right insets of 2 and 3 gives a shift of 500, so a tab at x=5 with width 80 moves to 415.
    // The two buttons then swap sides.
    if(!CezanneUtil.isLeftToRight(tabbedPane))
    {
      if(isHorizontal)
      {
        int horizontalShift = tabPaneSize.width - tabPaneInsets.right - 
            borderInsets.right + tabPaneInsets.left + borderInsets.left;
        
        int tabIndex = 0;
        while(tabIndex < tabCount)
        {
          rectangles[tabIndex].x = horizontalShift - rectangles[tabIndex].x - 
              rectangles[tabIndex].width;
          tabIndex++;
          
          if(flag)
            break;
        }
        
        dx = flag ? tabIndex
            : nextButtonBounds.x + nextButtonBounds.width - prevButtonBounds.width;
        nextButtonBounds.x = prevButtonBounds.x;
        prevButtonBounds.x = dx;
      }
    }
  }

  /**
   * Rotates the run-index array left by the given number of positions.
   */
  protected void rotateTabRuns(int tabPlacement, int selectedRun)
  {
    // Rotating left by selectedRun moves the selected run's start to index 0. For example, runs
    // [0, 4, 7] with selectedRun 1 become [4, 7, 0].
    boolean flag = LayoutFlags.alternateFlow;
    
    int runs[] = ui.getTabRuns();
    int runsLength = ui.getRunCount();
    
    for(int r = 0; r < selectedRun; r++)
    {
      int temp = runs[0];
      for(int j = 1; j < runsLength; j++)
      {
        runs[j - 1] = runs[j];
        
        if(flag)
          return;
      }
      
      runs[runsLength - 1] = temp;
      
      if(flag)
        return;
    }
  }

  /**
   * Balances the tab runs. As long as the space left at the end of a run
   * exceeds a threshold, the last tab of the preceding run is moved to the
   * start of that run. The threshold grows each time the runs have been
   * walked through.
   * 
   * @param tabPlacement = Placement of the Tab
   * @param tabCount = Number of tabs
   * @param tabAreaStartPos = The starting Position of the area in which the tab will be drawn
   * @param widthOfTabArea = The maximum Position in which tabs will be drawn
   */
  protected void constrainSelectedTab(int tabPlacement, int tabCount, int tabAreaStartPos, int widthOfTabArea)
  {
    // Each pass compares the free space after the current run's last tab with a threshold. The
    // threshold is 1.25 times the maximum tab width, or 2.5 times the maximum tab height for
    // vertical tabs, and it grows by 0.25 each time the walk wraps back to the last run. The loop
    // ends when the last run needs no move. For example, with a maximum width of 100 the threshold
    // is 125; a run ending at 350 in a 500 area leaves 150, so a tab is moved.
    boolean flag = LayoutFlags.alternateFlow;
    
    int runs[] = ui.getTabRuns();
    
    boolean isHorizontal = (tabPlacement != SwingConstants.LEFT && 
      tabPlacement != SwingConstants.RIGHT);
    
    int runsLength = ui.getRunCount();
    int currentRun = runsLength - 1;
    boolean growFactorChanged = true;
    double multiplyFactor = 1.25;

    int maxTabWidth = ui.getMaxTabWidth();
    int maxTabHeight = ui.getMaxTabHeight();
    
    Rectangle rectangles[] = ui.getTabRects();
    
    while(growFactorChanged)
    {
      // tabIndexStart is the last tab of the current run, and tabIndexEnd is the last tab of the
      // preceding run, which is the one that moves.
      int tabIndexStart = ui.lastTabInRun(tabCount, currentRun);
      int tabIndexEnd = ui.lastTabInRun(tabCount, currentRun - 1);
      
      int tabBlockXPos = 0;
      int maxLength = 0;
      if(isHorizontal)
      {
        tabBlockXPos = rectangles[tabIndexStart].x + rectangles[tabIndexStart].width;
        maxLength = (int) (maxTabWidth * multiplyFactor);
        
        if(flag)
        {
          tabBlockXPos = rectangles[tabIndexStart].y + rectangles[tabIndexStart].height;
          maxLength = (int) (maxTabHeight * multiplyFactor * 2);
        }
      }
      else
      {
        tabBlockXPos = rectangles[tabIndexStart].y + rectangles[tabIndexStart].height;
        maxLength = (int) (maxTabHeight * multiplyFactor * 2);
      }

      if(widthOfTabArea - tabBlockXPos > maxLength)
      {
        runs[currentRun] = tabIndexEnd;
        if(isHorizontal)
        {
          rectangles[tabIndexEnd].x = tabAreaStartPos;
          if(flag)
          {
            rectangles[tabIndexEnd].y = tabAreaStartPos;
          }
        }
        else
        {
          rectangles[tabIndexEnd].y = tabAreaStartPos;
        }
        
        // After the moved tab, the run's tabs are placed edge to edge without the tab gap.
        for(int c = tabIndexEnd + 1; c <= tabIndexStart; c++)
        {
          if(flag)
            break;
          
          if(isHorizontal)
          {
            rectangles[c].x = rectangles[c - 1].x + rectangles[c - 1].width;
            if(flag)
            {
              rectangles[c].y = rectangles[c - 1].y + rectangles[c - 1].height;
            }
          }
          else
          {
            rectangles[c].y = rectangles[c - 1].y + rectangles[c - 1].height;
          }
        }
      }
      else if(currentRun == runsLength - 1)
      {
        growFactorChanged = false;
      }
      
      if(currentRun - 1 > 0)
      {
        currentRun--;
        
        if(flag)
        {
          currentRun = runsLength - 1;
          multiplyFactor += 0.25;
        }
      }
      else
      {
        currentRun = runsLength - 1;
        multiplyFactor += 0.25;
      }
      
      if(flag) 
        break;
    }
  }

  /**
   * Stretches the tabs of a run so that the run reaches the given position.
   */
  protected void stretchTabRun(int placement, int startTab, int endTab, int maxTabLengthPos)
  {
    boolean flag = LayoutFlags.alternateFlow;
    
    // The factor is the free space after the run divided by the run's length. Each tab grows by
    // that fraction and is re-chained after its predecessor. The last tab is then sized to end
    // exactly at maxTabLengthPos, absorbing rounding. A run spanning 0..300 stretched to 450 gives
    // factor 0.5, so a 100-wide tab becomes 150. TOP and BOTTOM placements return after the
    // horizontal pass; the others take the vertical pass.
    Rectangle rectangles[] = ui.getTabRects();
    Rectangle lastRectangle = rectangles[endTab];
    if(placement == SwingConstants.TOP ||
      placement == SwingConstants.BOTTOM)
    {
      int someMeasurement = lastRectangle.x + lastRectangle.width - rectangles[startTab].x;
      
      float factor = (float) (maxTabLengthPos - (lastRectangle.x + 
          lastRectangle.width)) / someMeasurement;
      
      int c = startTab;
      for(; c <= endTab; c++)
      {
        Rectangle rectangle = rectangles[c];
        if(flag)
          break;
        
        if(c > startTab)
        {
          rectangle.x = rectangles[c - 1].x + rectangles[c - 1].width;
        }
        
        rectangle.width += Math.round(rectangle.width * factor);
      }
      
      if(c > endTab)
        lastRectangle.width = maxTabLengthPos - lastRectangle.x;
      
      if(!flag)
        return;
    }
    
    int runHeight = lastRectangle.y + lastRectangle.height - rectangles[startTab].y;
    
    float heightFactor = (float) (maxTabLengthPos - (lastRectangle.y + 
        lastRectangle.height)) / runHeight;
    
    int tabIndex = startTab;
    for(; tabIndex <= endTab; tabIndex++)
    {
      Rectangle rectangle = rectangles[tabIndex];
      if(flag) 
        break;
      
      if(tabIndex > startTab)
      {
        rectangle.y = rectangles[tabIndex - 1].y + rectangles[tabIndex - 1].height;
      }
      
      rectangle.height += Math.round(rectangle.height * heightFactor);
    }
    
    if(tabIndex > endTab)
      lastRectangle.height = maxTabLengthPos - lastRectangle.y;
  }

  /**
   * Enlarges the selected tab by its pad insets and, unless the UI allows
   * the tab to overflow, keeps it within the insets of the tabbed pane.
   */
  protected void padSelectedTab(int tabPlacement, int selectedIndex)
  {
    // A negative index leaves all rectangles unchanged.
    if(selectedIndex >= 0)
    {
      Rectangle rectangle = ui.getTabRects()[selectedIndex];
      Insets insets = ui.getSelectedTabPadInsets();
      rectangle.x = rectangle.x - insets.left;
      rectangle.width = rectangle.width + insets.left + insets.right;
      rectangle.y = rectangle.y - insets.top;
      rectangle.height = rectangle.height + insets.top + insets.bottom;

      if(ui.isTabOverflowAllowed())
      {
        return;
      }
      
      Dimension tabPaneSize = tabbedPane.getSize();
      Insets tabPaneInsets = tabbedPane.getInsets();

      // Only the axis along which tabs run is clamped. For example, with a left inset of 2 and a
      // padded x of 0, the tab moves right by 2 and loses 2 of width.
      if(tabPlacement == SwingConstants.LEFT ||
          tabPlacement == SwingConstants.RIGHT)
      {
        int i = tabPaneInsets.top - rectangle.y;
        if(i > 0)
        {
          rectangle.y += i;
          rectangle.height -= i;
        }
        
        i = rectangle.y + rectangle.height + tabPaneInsets.bottom - tabPaneSize.height;
        if(i > 0)
        {
          rectangle.height -= i;
        }
        
        if(!LayoutFlags.alternateFlow)
          return;
      }
      
      int j = tabPaneInsets.left - rectangle.x;
      if(j > 0)
      {
        rectangle.x += j;
        rectangle.width -= j;
      }
      
      j = rectangle.x + rectangle.width + tabPaneInsets.right - tabPaneSize.width;
      if(j > 0)
      {
        rectangle.width -= j;
      }
    }
  }
}
