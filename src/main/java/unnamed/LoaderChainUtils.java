package unnamed;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

public class LoaderChainUtils {
   // Walks the loader chain with a slow and a fast pointer to detect a loop; returns null when the chain ends.
   public static AdLoader[] findLoopNodes(AdLoader head) {
      if (head != null) {
         if (head.getNextLoader() == null) {
            return null;
         } else {
            AdLoader slow = head.getNextLoader();
            AdLoader fast = head.getNextLoader().getNextLoader();

            for(; fast != null && fast.getNextLoader() != null; fast = fast.getNextLoader().getNextLoader()) {
               if (fast.getNextLoader() == slow || fast == slow) {
                  if (fast.getNextLoader() == slow) {
                     return new AdLoader[]{fast, slow};
                  }

                  // slow is on the loop: the link into it that closes the loop is the one returned
                  AdLoader last = slow;
                  while (last.getNextLoader() != slow) {
                     last = last.getNextLoader();
                  }
                  return new AdLoader[]{last, slow};
               }

               slow = slow.getNextLoader();
            }

            return null;
         }
      } else {
         return null;
      }
   }
}
