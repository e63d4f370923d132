/*
 * Reorders lists of items and keeps their sequence numbers in step with list positions. The static
 * item_up and item_down swap an element with its neighbour and shift the two sequence numbers by
 * one in opposite directions. The instance sort methods copy the list to an array, sort it with
 * one of the inner comparators, refill the list and renumber every item from 0 to n-1. The
 * comparators are non-static inner classes, so they and the sort methods need a ListOperator
 * instance.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.ItemEx;

public class ListOperator {
	
	/*
	 * アイテムを一つ上にもっていく
	 */
	static public boolean item_up(ArrayList<Item> list,int postion){
		
		boolean rc = true;
		
		// 一番上
		if(postion == 0){
			rc = false;
		}else{
			// With sequence numbers equal to positions, moving position 3 up turns the item at
			// index 2 (seq 2) into seq 3 at index 3 and the item at index 3 into seq 2 at index 2.
			// Only position 0 returns false; a position past the end throws from list.get.
			Item up_item = list.get(postion-1);
			Item down_item = list.get(postion);
			up_item.setSeqNo(up_item.getSeqNo()+1);
			down_item.setSeqNo(down_item.getSeqNo()-1);
			list.set(postion,up_item);
			list.set(postion-1,down_item);
		}
		return rc;
	}
	
	/*
	 * アイテムを一つしたにもっていく
	 */
	static public boolean item_down(ArrayList<Item> list,int postion){
		
		boolean rc = true;
		
		// 一番下
		if(postion >= list.size()-1){
			rc = false;
		}else{
			// The last position, or an empty list where size-1 is -1, returns false before here; a
			// negative position throws from list.get. The seq shifts mirror item_up, so numbers
			// equal to positions stay equal.
			Item up_item = list.get(postion);
			Item down_item = list.get(postion+1);
			up_item.setSeqNo(up_item.getSeqNo()+1);
			down_item.setSeqNo(down_item.getSeqNo()-1);
			list.set(postion+1,up_item);
			list.set(postion,down_item);
		}
		return rc;
	}
	
	/*
	 * アイテムを作成日付順に並び替え（昇順）
	 */
	public void item_sortByCreateDateAsc(ArrayList<ItemEx> list){
		Object[] obj_item;
		// Arrays.sort on objects is stable, so items with equal keys keep their previous relative
		// order; renumbering afterwards replaces the old sequence numbers, e.g. three sorted items
		// become seq 0, 1 and 2.
		obj_item = list.toArray();
		Comparator cp = new ItemCreateDateAscComparator();
		Arrays.sort(obj_item,cp);
		list.clear();
		for(int i = 0; i < obj_item.length; i++) {
			ItemEx item = (ItemEx)obj_item[i];
			// シーケンス番号を振りなおし
			item.setSeqNo(i);
			list.add(item);
		}
	}
	
	/*
	 * アイテムを作成日付順に並び替え（降順）
	 */
	public void item_sortByCreateDateDesc(ArrayList<ItemEx> list){
		Object[] obj_item;
		obj_item = list.toArray();
		// Same copy, sort, refill and renumber steps as the ascending create-date sort; only the
		// comparator differs.
		Comparator cp = new ItemCreateDateDescComparator();
		Arrays.sort(obj_item,cp);
		list.clear();
		for(int i = 0; i < obj_item.length; i++) {
			ItemEx item = (ItemEx)obj_item[i];
			// シーケンス番号を振りなおし
			item.setSeqNo(i);
			list.add(item);
		}
	}
	
	/*
	 * アイテムを更新日付順に並び替え（昇順）
	 */
	public void item_sortByUpdateDateAsc(ArrayList<ItemEx> list){
		Object[] obj_item;
		obj_item = list.toArray();
		// Orders by last update date, oldest first, with items that have no date placed at the
		// end.
		Comparator cp = new ItemLastUpdateAscComparator();
		Arrays.sort(obj_item,cp);
		list.clear();
		for(int i = 0; i < obj_item.length; i++) {
			ItemEx item = (ItemEx)obj_item[i];
			// シーケンス番号を振りなおし
			item.setSeqNo(i);
			list.add(item);
		}
	}
	
	/*
	 * アイテムを更新日付順に並び替え（降順）
	 */
	public void item_sortByUpdateDateDesc(ArrayList<ItemEx> list){
		Object[] obj_item;
		obj_item = list.toArray();
		// Newest update first; items without a date still go last.
		Comparator cp = new ItemLastUpdateDescComparator();
		Arrays.sort(obj_item,cp);
		list.clear();
		for(int i = 0; i < obj_item.length; i++) {
			ItemEx item = (ItemEx)obj_item[i];
			// シーケンス番号を振りなおし
			item.setSeqNo(i);
			list.add(item);
		}
	}
	
	/*
	 * アイテムをカラーラベル順に並び替え（カラーラベル値の昇順）
	 */
	public void item_sortByColorLabel(ArrayList<ItemEx> list){
		Object[] obj_item;
		obj_item = list.toArray();
		// Lower color label values come first; equal labels keep their prior order.
		Comparator cp = new ItemColorLabelComparator();
		Arrays.sort(obj_item, cp);
		list.clear();
		for(int i = 0; i < obj_item.length; i++) {
			ItemEx item = (ItemEx)obj_item[i];
			// シーケンス番号を振りなおし
			item.setSeqNo(i);
			list.add(item);
		}
	}
	
	/*
	 * アイテムを名前順に並び替え（昇順）
	 */
	public void item_sortByItemNameAsc(ArrayList<ItemEx> list){
		Object[] obj_item;
		obj_item = list.toArray();
		// Case-insensitive name order, so names that differ only in case keep their prior order.
		Comparator cp = new ItemNameAscComparator();
		Arrays.sort(obj_item,cp);
		list.clear();
		for(int i = 0; i < obj_item.length; i++) {
			ItemEx item = (ItemEx)obj_item[i];
			// シーケンス番号を振りなおし
			item.setSeqNo(i);
			list.add(item);
		}
	}
	
	/*
	 * アイテムを名前順に並び替え（降順）
	 */
	public void item_sortByItemNameDesc(ArrayList<ItemEx> list){
		Object[] obj_item;
		obj_item = list.toArray();
		// Reverse case-insensitive name order.
		Comparator cp = new ItemNameDescComparator();
		Arrays.sort(obj_item,cp);
		list.clear();
		for(int i = 0; i < obj_item.length; i++) {
			ItemEx item = (ItemEx)obj_item[i];
			// シーケンス番号を振りなおし
			item.setSeqNo(i);
			list.add(item);
		}
	}

    //*****************************************************************************
    //
    //	アイテム並び替え用補助クラス
    //	※Comparatorを実装したクラス
    //
    //*****************************************************************************
	public class ItemCreateDateAscComparator implements Comparator{
		/*
		 * 作成日付の昇順に並び替え（引数：Date型）
		 */
		@Override
		public int compare(Object obj1,Object obj2) {
			int rc = 0;
			
			// avoid nullpointer exception error 
			Date date1 = ((Item)obj1).getCreateDate();
			Date date2 = ((Item)obj2).getCreateDate();
			// A null date compares greater than any real date, so undated items sort last and two
			// nulls are equal; for example, items with dates later, none and earlier sort to
			// earlier, later, none.
			if(date1 == null){
				if(date2 == null)rc = 0;
				else rc = 1;
			}else{
				if(date2 == null)rc = -1;
				else{
					if(date1.compareTo(date2)==0)rc = 0;
					if(date1.compareTo(date2)<0)rc = -1;
					if(date1.compareTo(date2)>0)rc = 1;
				}
			}
			
			return rc;
		}
	}
	public class ItemCreateDateDescComparator implements Comparator{
		// 降順に並び替え
		@Override
		public int compare(Object obj1,Object obj2) {
			int rc = 0;
			
			// avoid nullpointer exception error 
			Date date1 = ((Item)obj1).getCreateDate();
			Date date2 = ((Item)obj2).getCreateDate();
			// The null rules match the ascending comparator, so undated items still come last;
			// only the results for two real dates are reversed.
			if(date1 == null){
				if(date2 == null)rc = 0;
				else rc = 1;
			}else{
				if(date2 == null)rc = -1;
				else{
					if(date1.compareTo(date2)==0)rc = 0;
					if(date1.compareTo(date2)<0)rc = 1;
					if(date1.compareTo(date2)>0)rc = -1;
				}
			}
			
			return rc;
		}
	}
	public class ItemLastUpdateAscComparator implements Comparator{
		// 昇順に並び替え
		@Override
		public int compare(Object obj1,Object obj2) {
			int rc = 0;
			
			// avoid nullpointer exception error 
			Date date1 = ((Item)obj1).getLastUpdate();
			Date date2 = ((Item)obj2).getLastUpdate();
			// Same null handling as the create-date comparators, applied to the last update date.
			if(date1 == null){
				if(date2 == null)rc = 0;
				else rc = 1;
			}else{
				if(date2 == null)rc = -1;
				else{
					if(date1.compareTo(date2)==0)rc = 0;
					if(date1.compareTo(date2)<0)rc = -1;
					if(date1.compareTo(date2)>0)rc = 1;
				}
			}
			
			return rc;
		}
	}
	public class ItemLastUpdateDescComparator implements Comparator{
		// 降順に並び替え
		@Override
		public int compare(Object obj1,Object obj2){
			int rc = 0;
			
			// avoid nullpointer exception error 
			Date date1 = ((Item)obj1).getLastUpdate();
			Date date2 = ((Item)obj2).getLastUpdate();
			// Results for two real update dates are reversed; nulls stay last.
			if(date1 == null){
				if(date2 == null)rc = 0;
				else rc = 1;
			}else{
				if(date2 == null)rc = -1;
				else{
					if(date1.compareTo(date2)==0)rc = 0;
					if(date1.compareTo(date2)<0)rc = 1;
					if(date1.compareTo(date2)>0)rc = -1;
				}
			}
			
			return rc;
		}
	}
	public class ItemColorLabelComparator implements Comparator{
		@Override
		public int compare(Object obj1,Object obj2){
			int temp1 = ((Item)obj1).getColorLabel();
			int temp2 = ((Item)obj2).getColorLabel();
			int rc = 0;
			
			// Uses comparisons rather than subtraction, so extreme label values cannot overflow
			// the result.
			if(temp1 == temp2)rc = 0;
			if(temp1 > temp2)rc = 1;
			if(temp1 < temp2)rc = -1;
			
			return rc;
		}
	}
	public class ItemNameAscComparator implements Comparator{
		@Override
		public int compare(Object obj1,Object obj2){
			String temp1 = ((Item)obj1).getItemName();
			String temp2 = ((Item)obj2).getItemName();
			int rc = 0;

			// The compareToIgnoreCase result is reduced to -1, 0 or 1; names are dereferenced
			// directly, so a null name throws NullPointerException.
			if(temp1.compareToIgnoreCase(temp2)==0)rc = 0;
			if(temp1.compareToIgnoreCase(temp2)>0)rc = 1;
			if(temp1.compareToIgnoreCase(temp2)<0)rc = -1;

			return rc;
		}
	}
	public class ItemNameDescComparator implements Comparator{
		@Override
		public int compare(Object obj1,Object obj2){
			String temp1 = ((Item)obj1).getItemName();
			String temp2 = ((Item)obj2).getItemName();
			int rc = 0;

			// Signs are flipped relative to the ascending name comparator.
			if(temp1.compareToIgnoreCase(temp2)==0)rc = 0;
			if(temp1.compareToIgnoreCase(temp2)<0)rc = 1;
			if(temp1.compareToIgnoreCase(temp2)>0)rc = -1;

			return rc;
		}
	}

}
