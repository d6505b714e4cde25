/*
 * Merges many compressed bitmaps into one BitmapSink by OR or XOR. The LongWords methods copy the
 * inputs and sort them by descending size in bits, then wrap each in a BitmapCursor. In rounds,
 * WordMerger folds a stretch of every cursor into one shared long buffer, and the merged words are
 * flushed to the sink after each round. The All methods keep a priority queue ordered by
 * compressed byte size and pair off the two smallest bitmaps until two remain, then merge that
 * pair straight into the sink.
 */
package app.bitmap;

import com.googlecode.javaewah.EWAHCompressedBitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.PriorityQueue;

/**
 * 位图的批量合并操作
 */
public class BitmapOperations {

		public static void orLongWords(final BitmapSink container,
				int inbuffer, final EWAHCompressedBitmap... bitmaps) {

			
			// The input array is cloned so that sorting leaves the caller's order untouched.
			EWAHCompressedBitmap[] l = bitmaps.clone();
			Arrays.sort(l, new DescendingBitsComparator());
			ArrayList<BitmapCursor> als = new ArrayList<BitmapCursor>();
			// maxsizeinbits tracks the widest input; inputs of 100 and 300 bits give 300, which
			// becomes the sink's size at the end.
			int maxsizeinbits = 0;
			for (EWAHCompressedBitmap ewahCompressedBitmap : l) {

				if (ewahCompressedBitmap.sizeinbits > maxsizeinbits) {
					maxsizeinbits = ewahCompressedBitmap.sizeinbits;
				}
				als.add(new BitmapCursor(ewahCompressedBitmap));
			}
			long[] buffer = new long[inbuffer];
			int size = als.size();
			// size counts the cursors still being merged. When the cursor at index i has no words
			// left, size drops to i, which ends the current pass and keeps later cursors out of
			// every following round. The loop stops once the first cursor is empty.
			while (size>0) {
				// jumpsize becomes the largest word count any merge call reported this round, and
				// the flush writes that many buffer words; reported counts of 4 and 9 write nine
				// words.
				long jumpsize=0;
				for (int i = 0; i <size; i++) {
					if (als.get(i).size()>0) {
						long js=(WordMerger.orIntoBuffer(buffer, als.get(i)));
						if(js>jumpsize){
							jumpsize=js;
						}
					}else{
						size=i;
					}
				}
				
				//将缓冲区中合并后的单元写入容器
				for (int i = 0; i < jumpsize; i++) {
					container.add(buffer[i]);
				}

				// The buffer is zeroed so that merged words from this round do not mix into the
				// next one.
				Arrays.fill(buffer, 0);
			}
			container.setSizeInBits(maxsizeinbits);
		}

	public static void xorLongWords(final BitmapSink container,
			int inbuffer, final EWAHCompressedBitmap... bitmaps) {

		EWAHCompressedBitmap[] l = bitmaps.clone();// 先拷贝了一份

		Arrays.sort(l, new DescendingBitCountComparator());// 按sizeinbits降序排列
		ArrayList<BitmapCursor> als = new ArrayList<BitmapCursor>();

		int maxsizeinbits = 0;
		for (EWAHCompressedBitmap ewahCompressedBitmap : l) {// 遍历bitMap数组

			if (ewahCompressedBitmap.sizeinbits > maxsizeinbits) {
				// 更新maxsizeinbits的值
				maxsizeinbits = ewahCompressedBitmap.sizeinbits;
			}
			// 加入到动态数组
			als.add(new BitmapCursor(ewahCompressedBitmap));
		}
		long[] buffer = new long[inbuffer];//先申请缓冲区
		int size = als.size();
		
		//遍历所有的数组
		while (size > 0) {
			//获取最大跳跃
			long jumpsize = 0;
			
			// This uses the same narrowing as orLongWords: an exhausted cursor at index i limits
			// later rounds to the cursors before it.
			for (int i = 0; i <size; i++) {
				//只要当前元素流的元素个数大于0，就一直合并到buffer
				if (als.get(i).size() > 0) {
					long js = (WordMerger.xorIntoBuffer(buffer, als.get(i)));
					if (js > jumpsize) {
						jumpsize = js;
					}
				}else{
					//到这说明当前元素流已无可压缩，删除这个元素流
					size = i;
				}
			}

			// 将缓冲区中合并后的单元写入容器
			for (int i = 0; i < jumpsize; i++) {
				container.add(buffer[i]);//buffer表示，压缩后的结果
			}

			//填充前进行清零
			Arrays.fill(buffer, 0);
		}
		container.setSizeInBits(maxsizeinbits);
	}
//添加多个位图对象，算得一个最终的位图
	public static void orAll(final BitmapSink container,
			final EWAHCompressedBitmap... bitmaps) {
		// Fewer than two inputs are rejected because the final step polls two bitmaps from the
		// queue.
		if (bitmaps.length < 2)
			throw new IllegalArgumentException("We need at least two bitmaps");
		PriorityQueue<EWAHCompressedBitmap> pq = new PriorityQueue<EWAHCompressedBitmap>(
				bitmaps.length, new AscendingBytesComparator());
		for (EWAHCompressedBitmap ewahCompressedBitmap : bitmaps) {
			pq.add(ewahCompressedBitmap);
		}
		// With inputs of 10, 20 and 30 bytes, the 10- and 20-byte ones are merged first, which
		// leaves two entries for the final step.
		while (pq.size() > 2) {
			EWAHCompressedBitmap x1 = pq.poll();
			EWAHCompressedBitmap x2 = pq.poll();
			pq.add(x1.or(x2));
		}
		// The last two bitmaps are merged into the container rather than into a new bitmap.
		pq.poll().orToContainer(pq.poll(), container);
	}

	// 这个函数的工作原理与orAll相同，但是使用了xor代替or
	public static void xorAll(final BitmapSink container,
			final EWAHCompressedBitmap... bitmaps) {
		if (bitmaps.length < 2)
			throw new IllegalArgumentException("We need at least two bitmaps");
		// The queue order is again by compressed byte size, this time through
		// AscendingByteCountComparator.
		PriorityQueue<EWAHCompressedBitmap> pq = new PriorityQueue<EWAHCompressedBitmap>(
				bitmaps.length, new AscendingByteCountComparator());
		for (EWAHCompressedBitmap ewahCompressedBitmap : bitmaps) {// 遍历数组
			pq.add(ewahCompressedBitmap);
		}
		while (pq.size() > 2) {// 两两合并，不断调用EWAHCompressedBitMap.xor函数
			EWAHCompressedBitmap x1 = pq.poll();
			EWAHCompressedBitmap x2 = pq.poll();
			pq.add(x1.xor(x2));
		}
		pq.poll().xorToContainer(pq.poll(), container);
	}

}
