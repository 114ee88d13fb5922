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
            AdLoader previous = head;

            for(; fast != null && fast.getNextLoader() != null; fast = fast.getNextLoader().getNextLoader()) {
               if (fast.getNextLoader() == slow || fast == slow) {
                  if (fast.getNextLoader() == slow) {
                     return new AdLoader[]{fast, slow};
                  }

                  return new AdLoader[]{previous, slow};
               }

               previous = slow;
               slow = slow.getNextLoader();
            }

            return null;
         }
      } else {
         return null;
      }
   }
}
